// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final Material type;
	private MaterialData data;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	/** The damage value, which the client reads for the colour of wool. */
	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/** Equal when type, data, durability and display name are; every stack here holds one item. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) {
			return false;
		}
		ItemStack other = (ItemStack) o;
		return type == other.type && Objects.equals(data, other.data) && durability == other.durability
				&& Objects.equals(getItemMeta().getDisplayName(), other.getItemMeta().getDisplayName());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, data, durability, getItemMeta().getDisplayName());
	}
}

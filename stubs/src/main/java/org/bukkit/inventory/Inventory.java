// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.inventory;

public interface Inventory {

	/** The title. */
	String getName();

	/** A copy with one entry a slot, null where the slot is empty. */
	ItemStack[] getContents();

	/** Fills the slots from the first; contents may hold fewer items than there are slots. */
	void setContents(ItemStack[] contents);
}

package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit API, which no registry here serves: only what this project calls. */
public interface HumanEntity {

	void openInventory(Inventory inventory);

	void closeInventory();
}

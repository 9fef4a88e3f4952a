// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity {

	void openInventory(Inventory inventory);

	void closeInventory();
}

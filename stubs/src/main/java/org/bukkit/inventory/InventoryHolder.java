package org.bukkit.inventory;

/** Stand-in for the Bukkit API, which no registry here serves: only what this project calls. */
public interface InventoryHolder {
}

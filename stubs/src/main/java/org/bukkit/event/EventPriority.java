// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.event;

public enum EventPriority {
	// Handlers run in this order.
	LOWEST, NORMAL
}

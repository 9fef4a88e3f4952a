// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit;

public enum Sound {
	LEVEL_UP
}

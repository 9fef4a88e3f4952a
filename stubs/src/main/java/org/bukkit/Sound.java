package org.bukkit;

/** Stand-in for the Bukkit API, which no registry here serves: only what this project calls. */
public enum Sound {
	LEVEL_UP
}

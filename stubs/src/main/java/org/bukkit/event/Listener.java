package org.bukkit.event;

/** Stand-in for the Bukkit API, which no registry here serves: only what this project calls. */
public interface Listener {
}

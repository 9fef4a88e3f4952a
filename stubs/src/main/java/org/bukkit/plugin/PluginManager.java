// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	/** Every public method of the listener marked @EventHandler gets the events of its one parameter's type. */
	void registerEvents(Listener listener, Plugin plugin);
}

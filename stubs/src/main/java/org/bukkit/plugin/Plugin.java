// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {

	Server getServer();
}

// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final String name, version, main;
	private final Set<String> commands;

	/** Reads a plugin.yml. */
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> yml = new Yaml().load(in);
		name = yml.get("name").toString();
		version = yml.get("version").toString();
		main = yml.get("main").toString();
		@SuppressWarnings("unchecked")
		Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
		commands = declared == null ? Collections.<String>emptySet() : declared.keySet();
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	/**
	 * Gives command names only, where Bukkit's getCommands maps each command name to its
	 * properties.
	 */
	public Set<String> getCommands() {
		return commands;
	}
}

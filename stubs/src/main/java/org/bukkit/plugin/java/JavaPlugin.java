// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	// What load hands the plugin being constructed, so that it is usable in field initialisers.
	private static Server nextServer;
	private static PluginDescriptionFile nextDescription;
	private static File nextDataFolder;

	private final Server server = nextServer;
	private final PluginDescriptionFile description = nextDescription;
	private final File dataFolder = nextDataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;

	protected JavaPlugin() {
		for (String name : description.getCommands()) {
			commands.put(name, new PluginCommand(name));
		}
	}

	/**
	 * Constructs the main class named by the plugin.yml that loader serves, as a server does, with
	 * its data folder in pluginsFolder.
	 */
	public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder) throws Exception {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			nextDescription = new PluginDescriptionFile(in);
		}
		nextServer = server;
		nextDataFolder = new File(pluginsFolder, nextDescription.getName());
		return (JavaPlugin) Class.forName(nextDescription.getMain(), true, loader).getDeclaredConstructor().newInstance();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** Null for a command plugin.yml does not declare. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * The data folder's config.yml, read once until reloadConfig, with the jar's config.yml as defaults.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml");
					InputStream in = file.exists() ? new FileInputStream(file) : null) {
				config = new FileConfiguration(in, new FileConfiguration(defaults, null));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/** The next getConfig reads config.yml again. */
	public void reloadConfig() {
		config = null;
	}

	/** Copies the jar's config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

/*
 * Ends a player's wings when they quit: the constructor registers this listener with the plugin
 * manager, and each quit event hands the player to the plugin's stop method.
 */
package me.velnetia.butterfly;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ButterflyListener implements Listener {
	private ButterflyPlugin plugin;
	public ButterflyListener(ButterflyPlugin butterflyPlugin) {
		this.plugin = butterflyPlugin;
		butterflyPlugin.getServer().getPluginManager().registerEvents(this, butterflyPlugin);
	}

	/**
	 * A player who quits loses their wings.
	 */
	@EventHandler
	public void logout(PlayerQuitEvent event) {
		plugin.stop(event.getPlayer());
	}

}

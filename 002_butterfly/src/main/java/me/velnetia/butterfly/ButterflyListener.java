/*
 * Registers itself on construction. When a player quits, it stops that player's wings without a
 * cooldown and clears any cooldown entry, so neither the task nor the map keeps the departed
 * Player.
 */
package me.velnetia.butterfly;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ButterflyListener implements Listener {
	private ButterflyPlugin plugin;
	public ButterflyListener(ButterflyPlugin butterflyPlugin) {
		this.plugin = butterflyPlugin;
		butterflyPlugin.getServer().getPluginManager().registerEvents(this, butterflyPlugin);
	}

	@EventHandler(priority=EventPriority.LOWEST)
	public void logout(PlayerQuitEvent event) {
		plugin.stop(event.getPlayer(), false);
		if(plugin.isCooling(event.getPlayer())) {
			plugin.removeCooldown(event.getPlayer());
		} 
	}

}

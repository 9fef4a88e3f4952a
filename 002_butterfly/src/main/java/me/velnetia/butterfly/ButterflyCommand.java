/*
 * Handles the wings command for players. With no arguments it opens the particle menu after a
 * permission check, "off" stops the player's wings without a cooldown, and "help" sends the
 * configured help text. Messages come from config with § colour codes translated.
 */
package me.velnetia.butterfly;

import me.velnetia.butterfly.gui.ParticleGUI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ButterflyCommand implements CommandExecutor {

	private ButterflyPlugin plugin;
	private ParticleGUI menu;
 
	/**
	 * Registers itself as the executor for wings, so constructing it is enough to wire the
	 * command.
	 */
	public ButterflyCommand(ButterflyPlugin butterflyPlugin, ParticleGUI menu) {
		this.plugin = butterflyPlugin;
		this.menu = menu;
		plugin.getCommand("wings").setExecutor(this);
	}

	/**
	 * Always returns true, so the server never prints usage text; unknown arguments are silently
	 * ignored.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!command.getName().equalsIgnoreCase("wings")) return true;
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("must-be-player")));
			return true;
		}
 
		Player player = (Player) sender;

		if (args.length == 0) {

			if (!(player.hasPermission("wings.use.default"))){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permission")));
				return true;
			}
			menu.open(player);

		} else {

			// Stops without a cooldown, so the player can start wings again at once.
			if(args[0].equalsIgnoreCase("off")) {
				plugin.stop(player, false);
				player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("disabled-message")));
			} else if (args[0].equalsIgnoreCase("help")) {
				help(player);
			}

		}
		return true;
	}

	private void help(Player player){
		String msg = ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("help-message"));
		player.sendMessage(msg);
	}

}

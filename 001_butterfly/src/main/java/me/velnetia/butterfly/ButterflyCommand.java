/*
 * Handles the /butterfly command for players: with no arguments it opens the particle menu of the
 * shared ParticleGUI, "off" asks the plugin to stop the player's wings, and "help" prints a
 * description. The constructor binds itself as the command's executor, so constructing it is all
 * the wiring needed.
 */
package me.velnetia.butterfly;

import me.velnetia.butterfly.gui.ParticleGUI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ButterflyCommand implements CommandExecutor{

	private ButterflyPlugin plugin;
	private ParticleGUI menu;
	
	public ButterflyCommand(ButterflyPlugin p, ParticleGUI m){
		this.plugin = p;
		this.menu = m;
		// Binding here means ButterflyPlugin only has to construct this object; the command must
		// be declared for the plugin, or getCommand has nothing to bind to.
		plugin.getCommand("butterfly").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		
		if(command.getName().equalsIgnoreCase("butterfly")){
			// Console and command blocks only get a message, because both the menu and the wings
			// need a Player.
			if(!(sender instanceof Player)){
				sender.sendMessage("You must be a player to use this command!");
				return true;
			}else{
				Player p = (Player) sender;
				// Only the no-argument form checks butterfly.use.default; "off" and "help" run
				// without a permission check, and any other first argument does nothing.
				if(args.length == 0){
					if(!p.hasPermission("butterfly.use.default")){
						sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
						return true;
					}
					menu.open(p);
				}else if(args[0].equalsIgnoreCase("off")){
					plugin.stop(p);
					p.sendMessage(ChatColor.YELLOW + "You've turned off your wings!");
				}else if(args[0].equalsIgnoreCase("help")){
					help(p);
				}
			}
		}
		// Returning true on every path keeps Bukkit from echoing the command's usage text.
		return true;
	}

	private void help(Player p){
		p.sendMessage(ChatColor.YELLOW + "This plugin allows players to get butterfly wings! Each player's wing colours"
				+ " are based on their character. Each player has a randomized wing colour. Type '/butterfly' "
				+ "to open a GUI to choose your particle or colour. Use '/butterfly off' to remove the wings. "
				+ "Currently, they are only for decoration and to pimp up your character, so have fun with it!");
	}
}

/*
 * Sets up the menu, listener and command on enable and keeps the list of running Butterfly tasks
 * that isUsing, get and stop search by player. The list is static, so every instance shares it,
 * and onDisable cancels each task and then empties it.
 */
package me.velnetia.butterfly;

import java.util.ArrayList;
import java.util.List;

import me.velnetia.butterfly.gui.ParticleGUI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ButterflyPlugin extends JavaPlugin{

	private static final List<Butterfly> butterflies = new ArrayList<Butterfly>();
	
	public List<Butterfly> getButterflies(){
		return butterflies;
	}
	
	public void onEnable(){
		ParticleGUI gui = new ParticleGUI(this);
		new ButterflyListener(this);
		new ButterflyCommand(this, gui);
	}
	
	public void onDisable(){
		// Iterating as BukkitRunnable compiles because Butterfly is a BukkitRunnable subtype;
		// cancelling before clear stops every scheduled task.
		for(BukkitRunnable br:butterflies){
			br.cancel();
		}
		butterflies.clear();
	}
	
	public void cancel(BukkitRunnable br){
		if(!butterflies.contains(br)){
			return;
		}
		br.cancel();
		butterflies.remove(br);
	}
	
	public boolean isUsing(Player p){
		for(Butterfly br:butterflies){
			if(br.getPlayer().equals(p)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first entry whose player matches, or null; ParticleGUI calls isUsing first, so
	 * it never dereferences that null.
	 */
	public Butterfly get(Player p){
		for(Butterfly br:butterflies){
			if(br.getPlayer().equals(p)){
				return br;
			}
		}
		return null;
	}

	/**
	 * Returns straight after removal so the for-each iterator is never advanced over the modified
	 * list; a player with no entry is left untouched.
	 */
	public void stop(Player p) {
		for(Butterfly b:butterflies){
			if(b.getPlayer().equals(p)){
				b.cancel();
				butterflies.remove(b);
				return;
			}
		}
	}
}

/*
 * Holds the shared state: the list of running Butterfly tasks, a map from player to cooldown
 * expiry, and step, cooldown and flight-time values from config. onEnable loads the config and
 * wires up the menu, listener and command. Butterfly, the command and the listener call stop,
 * cancel and the cooldown methods to end wings and to gate restarts.
 */
package me.velnetia.butterfly;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.velnetia.butterfly.gui.ParticleGUI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ButterflyPlugin extends JavaPlugin {

    /**
     * These are read when the plugin object is constructed, and read again in onEnable once an
     * outdated config has been replaced.
     */
    public double butterflyStep = getConfig().getDouble("butterflyStep");
    public double bugStep = getConfig().getDouble("bugStep");
    public double hanging1Step = getConfig().getDouble("hanging1Step");
    public double hanging2Step = getConfig().getDouble("hanging2Step");
    private final List<Butterfly> butterflies = new ArrayList<Butterfly>();
    /**
     * Values are expiry times in epoch milliseconds; Butterfly compares them with
     * System.currentTimeMillis().
     */
    private final ConcurrentHashMap<Player , Long> cooldowns = new ConcurrentHashMap<>();
    /**
     * stop adds cooldown to the current time; flighttime is compared in milliseconds against
     * airborne time.
     */
    private long cooldown, flighttime;


    public List<Butterfly> getButterflies() {
        return butterflies;
    }

    public void onEnable() {
        // A config whose version differs from the plugin version is deleted, so saveDefaultConfig
        // writes the bundled one and reloadConfig picks it up.
        if(new File(getDataFolder() + File.separator + "config.yml").exists()){
            if(!(getConfig().getString("version").equalsIgnoreCase(this.getDescription().getVersion())))
                new File(getDataFolder() + File.separator + "config.yml").delete();
        }
        saveDefaultConfig();
        reloadConfig();
        butterflyStep = getConfig().getDouble("butterflyStep");
        bugStep = getConfig().getDouble("bugStep");
        hanging1Step = getConfig().getDouble("hanging1Step");
        hanging2Step = getConfig().getDouble("hanging2Step");
        cooldown = getConfig().getLong("cooldown");
        flighttime = getConfig().getLong("flightTime");
        ParticleGUI gui = new ParticleGUI(this);
        new ButterflyListener(this);
        new ButterflyCommand(this, gui);

    }

    public void onDisable() {

        for(BukkitRunnable runnable : butterflies) {
            runnable.cancel();
        }
        butterflies.clear();
    }

    public void cancel(BukkitRunnable runnable) {
        // Ignores tasks not in the list, so a task is not cancelled a second time through here.
        if(!butterflies.contains(runnable)) return;
        runnable.cancel();
        butterflies.remove(runnable);
    }

    public boolean isUsing(Player player) {
        for(Butterfly butterfly : butterflies) {
            if(butterfly.getPlayer().equals(player)) {
                return true;
            }
        }
        return false;
    }

    public Butterfly get(Player player){
        for(Butterfly butterfly : butterflies) {
            if(butterfly.getPlayer().equals(player)) {
                return butterfly;
            }
        }
        return null;
    }

    /**
     * Ends only the first butterfly found for the player; returning right after remove keeps the
     * for-each loop from continuing over the changed list. With cd true, the cooldown expiry is
     * set to now plus the configured cooldown.
     */
    public void stop(Player player, boolean cd) {
        for(Butterfly butterfly : butterflies) {
            if(butterfly.getPlayer().equals(player)) {
                butterfly.cancel();
                butterflies.remove(butterfly);
                player.setFlying(false);
                player.setAllowFlight(false);
                if(cd){
                    cooldowns.put(player, System.currentTimeMillis() + cooldown);
                }
                return;
            }
        }
    }

    public long getFlightTime(){
        return flighttime;
    }

    public boolean isCooling(Player player){
        return cooldowns.containsKey(player);
    }

    /**
     * Unboxes the stored expiry; callers check isCooling first, since an absent player has no
     * value.
     */
    public long getTime(Player player){
        return cooldowns.get(player);
    }

    public void removeCooldown(Player player){
        cooldowns.remove(player);
    }

}

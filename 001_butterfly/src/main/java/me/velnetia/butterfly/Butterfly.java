package me.velnetia.butterfly;

import java.util.Random;

import me.velnetia.butterfly.utils.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Per-player repeating task that draws butterfly wing particles behind a player. The wings are
 * only decoration: no flight, cooldown or wing types. A live instance is always registered in the
 * plugin's butterfly list.
 */
public class Butterfly extends BukkitRunnable {
	
	
	private static final char[] hexValues = {'a', 'b', 'c', 'd', 'e', 'f', '1',
        '2', '3', '4', '5', '6', '7', '8', '9', '0'};
	/**
	 * Distance between two points of the wing shape; smaller steps mean more particles per frame.
	 */
	private static final double step = 0.1;
	private ButterflyPlugin plugin;
	private Player player;
	private int red, green, blue;
	private ParticleEffect effect;
	private long timer;
	
	
	/**
	 * Redstone wings in the colour derived from the player's UUID.
	 */
	public Butterfly(Player player, ButterflyPlugin plugin) {
		this(player, (Color) null, plugin);
	}
	
	public Butterfly(Player player, Color color, ButterflyPlugin plugin) {
		this(player, ParticleEffect.REDSTONE, plugin);
		setColor(color);
	}
	
	public Butterfly(Player player, ParticleEffect effect, ButterflyPlugin plugin) {
		this.plugin = plugin;
		this.player = player; 
		// Cancels any wings the player already has before this one registers, so a player holds
		// at most one instance.
		plugin.stop(player);
		this.effect = effect;
		// Runs every tick, starting at once.
		this.runTaskTimer(plugin, 0, 1);
		plugin.getButterflies().add(this);
	}
	
	// Derives a fixed colour for the player from the character codes of their UUID
	private void setPersonalColour() {
		String uuid = player.getUniqueId().toString().replace("-", "").toUpperCase();
		String longString = "";
		for (int i = 0; i < uuid.length(); i ++) {
			longString += (int) uuid.charAt(i);
		}
		Random dice = new Random();
		String random = "";
		for(int i = 0; i<6; i++) {
			// Reseeding per slice makes the colour the same for a UUID every time.
			dice.setSeed(Long.parseLong(longString.substring(i * 10, (i + 1) * 10)));
			random += hexValues[dice.nextInt(16)];
		}	
		red = Integer.valueOf(random.substring(0, 2), 16);
		green = Integer.valueOf(random.substring(2, 4), 16);
		blue = Integer.valueOf(random.substring(4, 6), 16);	
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public void run() {
		// Unregisters through the plugin so the list never keeps a dead task.
		if(player == null || !player.isOnline() || player.isDead()) {
			plugin.cancel(this);
			return;
		}
		timer += 1;
		// Particles are drawn on every second run only.
		if(timer % 2 == 0) {
			animation();
		} 
	}
	
	private void animation() {		
		// The anchor is 0.3 below the eyes and 0.3 behind the player. Pitch is zeroed so the
		// backward offset stays horizontal.
		Location loc = player.getEyeLocation().subtract(0, 0.3, 0);
		loc.setPitch(0);
		loc.setYaw(player.getEyeLocation().getYaw());
		Vector v1 = loc.getDirection().normalize().multiply(-0.3);		
		v1.setY(0);
		loc.add(v1);
		for(double i = -10; i < 6.2; i += step){
		    double sin = Math.sin(i/12);
		    double x = Math.sin(i) * (Math.exp(Math.cos(i))-2*Math.cos(4*i)- Math.pow(sin,5)) / 2;
		    double z = Math.cos(i) * (Math.exp(Math.cos(i))-2*Math.cos(4*i)- Math.pow(sin,5)) / 2;
		    Vector v = new Vector(-x,0,-z);
		    rotateAroundAxisX(v, (loc.getPitch() + 90) * 0.017453292F);
		    rotateAroundAxisY(v, -loc.getYaw() * 0.017453292F);
		    if(effect == ParticleEffect.REDSTONE) {
		    	ParticleEffect.REDSTONE.display(red, green, blue,  0.004F,0,loc.clone().add(v),257D);
		    } else {
		    	effect.display(0,0,0,0,1,loc.clone().add(v),257D);
		    }	
		}			
    }
	
	public static final Vector rotateAroundAxisX(Vector v, double angle) {
        double y, z, cos, sin;
        cos = Math.cos(angle);
        sin = Math.sin(angle);
        y = v.getY() * cos - v.getZ() * sin;
        z = v.getY() * sin + v.getZ() * cos;
        return v.setY(y).setZ(z);
    }
	
	public static final Vector rotateAroundAxisY(Vector v, double angle) {
        double x, z, cos, sin;
        cos = Math.cos(angle);
        sin = Math.sin(angle);
        x = v.getX() * cos + v.getZ() * sin;
        z = v.getX() * -sin + v.getZ() * cos;
        return v.setX(x).setZ(z);
    }
	
	/**
	 * A null colour falls back to the UUID-derived colour.
	 */
	public void setColor(Color color) {
	    this.effect = ParticleEffect.REDSTONE;
		if(color != null) {
            this.red = Integer.valueOf(color.getHex().substring(0, 2), 16);
            this.green = Integer.valueOf(color.getHex().substring(2, 4), 16);
            this.blue = Integer.valueOf(color.getHex().substring(4, 6), 16);
        } else {
            setPersonalColour();
        }
	}
	
	public void setEffect(ParticleEffect effect) {
		this.effect = effect;
	}

}

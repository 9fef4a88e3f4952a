/*
 * Drives one player's wings as a repeating scheduler task. A constructor checks the plugin's
 * cooldown and the player's wingtype metadata, replaces any butterfly the player already has,
 * schedules itself and joins the plugin's butterfly list. Each run steers gliding while the block
 * under the player is air. Every second run draws the chosen wing shape in particles behind the
 * player. Colour comes from an explicit colour or from the UUID, and is used only with the
 * REDSTONE effect. Once airborne time passes the configured flight time, the plugin stops the task
 * with a cooldown.
 */
package me.velnetia.butterfly;

import java.util.Random;

import me.velnetia.butterfly.utils.ParticleEffect;
import me.velnetia.butterfly.utils.WingType;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Butterfly extends BukkitRunnable {
	
	
	private static final char[] hexValues = {'a', 'b', 'c', 'd', 'e', 'f', '1',
        '2', '3', '4', '5', '6', '7', '8', '9', '0'};
	private ButterflyPlugin plugin;
	private Player player;
	private int red, green, blue;
	private Random dice;
	
	
	private ParticleEffect effect;
	private WingType type;
	/**
	 * Odds of the level-up sound on each airborne run: nextInt(40) returns 0 one time in 40.
	 */
	private int sparkChance = 40; 
	/**
	 * Counts every run; even values trigger the particle animation.
	 */
	private long timer;
	
	
	/**
	 * Counts only runs spent over air; 20 of them count as one second when compared with the
	 * flight limit.
	 */
	private int flighttimer;
	
	
	/**
	 * Uses the given effect without setting a colour, so red, green and blue stay 0; runs every
	 * tick.
	 */
	public Butterfly(Player player, ParticleEffect effect, WingType type, ButterflyPlugin plugin) {
		
		// An expired cooldown is removed and the start goes ahead; an unexpired one sends the
		// on-cooldown message instead.
		if(plugin.isCooling(player)) {
			if(plugin.getTime(player) > System.currentTimeMillis()) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("on-cooldown")));
				// Returning here leaves the object unscheduled and outside the butterfly list.
				return;
			}else {
				plugin.removeCooldown(player);
			}
		} 
		
		if(!player.hasMetadata("wingtype")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("select-first")));		
			return;
		}
		
		this.plugin = plugin;
		this.player = player; 
		// Ends any running butterfly for this player, without a cooldown, before this one is
		// registered.
		plugin.stop(player, false);
		this.effect = effect;
		this.type = type;
		timer = 0;
		dice = new Random();
		this.runTaskTimer(plugin, 0,1);
		plugin.getButterflies().add(this);
		
	}
	
	/**
	 * Always uses the UUID-derived colour with REDSTONE particles.
	 */
	public Butterfly(Player player, WingType type, ButterflyPlugin plugin) {
		
		if(plugin.isCooling(player)) {
			if(plugin.getTime(player) > System.currentTimeMillis()) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("on-cooldown")));
				return;
			}else {
				plugin.removeCooldown(player);
			}
		} 
		
		if(!player.hasMetadata("wingtype")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("select-first")));		
			return;
		}
		
		
		this.plugin = plugin;
		plugin.stop(player, false);
		this.player = player; 
		this.type = type;
		dice = new Random();
		this.setPersonalColour();
		this.runTaskTimer(plugin, 0,1);
		plugin.getButterflies().add(this);
		
	}
	
	
	/**
	 * Parses the colour's hex string two characters per channel, so "ff8000" gives 255, 128, 0; a
	 * null colour falls back to the UUID colour. This variant runs every second tick.
	 */
	public Butterfly(Player player, Color color, WingType type, ButterflyPlugin plugin) {
		
		if(plugin.isCooling(player)) {
			if(plugin.getTime(player) > System.currentTimeMillis()) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("on-cooldown")));
				return;
			}else {
				plugin.removeCooldown(player);
			}
		} 
		
		if(!player.hasMetadata("wingtype")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("select-first")));		
			return;
		}
		
		this.plugin = plugin;
		plugin.stop(player, false);
		this.player = player; 
		this.type = type;
		this.effect = ParticleEffect.REDSTONE;
		dice = new Random();
		if(color != null) {
            this.red = Integer.valueOf(color.getHex().substring(0, 2), 16);
            this.green = Integer.valueOf(color.getHex().substring(2, 4), 16);
            this.blue = Integer.valueOf(color.getHex().substring(4, 6), 16);
        } else {
            setPersonalColour();
        }
		this.runTaskTimer(plugin, 0,2);
		plugin.getButterflies().add(this);
		
		
	}
	// Derives a fixed colour for the player from the character codes of their UUID
	private void setPersonalColour() {
		// The UUID without dashes has 32 hex characters. Each is appended as its decimal character
		// code, two digits apiece (48–57 for digits, 65–70 for A–F), giving 64 digits.
		String uuid = player.getUniqueId().toString().replace("-", "").toUpperCase();
		String longString = "";
		for (int i = 0; i < uuid.length(); i ++) {
			longString += (int) uuid.charAt(i);
		}
		dice = new Random();
		String random = "";
		for(int i = 0; i<6; i++) {
			// Each of six 10-digit slices seeds the Random, so the picked characters, and
			// therefore the colour, are the same for this player every time.
			dice.setSeed(Long.parseLong(longString.substring(i * 10, (i + 1) * 10)));
			random += hexValues[dice.nextInt(16)];
		}	
		effect = ParticleEffect.REDSTONE;
		// hexValues holds only hex digits, so each two-character pair parses to a value from 0 to
		// 255.
		red = Integer.valueOf(random.substring(0, 2), 16);
		green = Integer.valueOf(random.substring(2, 4), 16);
		blue = Integer.valueOf(random.substring(4, 6), 16);	
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public void run() {
		// A missing, offline or dead player ends the task through the plugin, which also drops it
		// from the list.
		if(player == null || !player.isOnline() || player.isDead()) {
			plugin.cancel(this);
			return;
		}
		// Without wings.fly the player keeps the particles but flight is held off.
		if(!(player.hasPermission("wings.fly"))){
			player.setAllowFlight(false);
			player.setFlying(false);
		} else {					
			// Only the block directly under the feet is checked; over any non-air block flight is
			// switched off.
			if(player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR) {
				if(player.isSprinting()) {
					player.setVelocity(player.getLocation().getDirection().normalize().multiply(0.5));
				} else {
					Vector vec = player.getLocation().getDirection();
					// Y is overwritten after scaling, so looking up never climbs: the player moves
					// at 0.35 (0.15 while sneaking) and sinks 0.1 per run.
					vec.multiply(player.isSneaking() ? 0.15 : 0.35).setY(-0.1);		
					player.setVelocity(vec);
				}
				flighttimer++;
				// Resetting fall distance on every airborne run prevents fall damage on landing.
				player.setFallDistance(0);
				player.setAllowFlight(true);
				player.setFlying(true);
				if(dice.nextInt(sparkChance) == 0) {					
					player.getWorld().playSound(player.getEyeLocation(), Sound.LEVEL_UP, 1, 1);
				}
			} else {
				player.setFlying(false);
				player.setAllowFlight(false);
			}
		}
		timer += 1;
		if(timer % 2 == 0) {
			animation();
		} 
		// Integer division gives whole seconds: 45 airborne runs give 45 / 20 = 2, then 2000 ms is
		// compared with the configured flight time.
		if(flighttimer / 20 * 1000 > plugin.getFlightTime()) {
			plugin.stop(player, true);
		}
	}
	private void animation() {		
		// Anchor point: 0.3 below eye height, with pitch zeroed so getDirection is horizontal,
		// then moved 0.3 blocks behind the player.
		Location loc = player.getEyeLocation().subtract(0, 0.3, 0);
		loc.setPitch(0);
		loc.setYaw(player.getEyeLocation().getYaw());
		Vector v1 = loc.getDirection().normalize().multiply(-0.3);		
		v1.setY(0);
		loc.add(v1);
		switch(type) {
		case BUG:
			// Each case walks a parametric curve; the configured step sets the spacing, so a
			// smaller step draws more particles per frame.
			for(double i = -8.32; i < -4.26; i += plugin.bugStep){
			    double sin = Math.sin(i/12);
			    double x = Math.sin(i * 0.5) * (Math.exp(Math.cos(i*7)) - 1*Math.cos(3*i) - Math.pow(sin, 5)) * 0.8;
			    double z = Math.cos(i * 0.5) * (Math.exp(Math.cos(i*7)) - 1*Math.cos(3*i) - Math.pow(sin, 5)) * 0.6;
			    Vector v = new Vector(x,0,-z);
			    // about 115 degrees in radians
			    rotateAroundAxisX(v, 2.0071287155151367);	
			    // 0.017453292 converts degrees to radians; negating the yaw turns the shape to
			    // follow the player's heading.
			    rotateAroundAxisY(v, -loc.getYaw() * 0.017453292F);
			    if(effect == ParticleEffect.REDSTONE) {
			    	ParticleEffect.REDSTONE.display(red, green, blue,  0.004F,0,loc.clone().add(v),257D);
			    } else {
			    	// Non-colour effects show one particle with no offset or speed; 257 is the
			    	// view range passed to display.
			    	effect.display(0,0,0,0,1,loc.clone().add(v),257D);
			    }		    
		    }
			break;			
		case BUTTERFLY:
			for(double i = -10; i < 6.2; i += plugin.butterflyStep){
			    double sin = Math.sin(i/12);
			    double x = Math.sin(i) * (Math.exp(Math.cos(i))-2*Math.cos(4*i)- Math.pow(sin,5)) / 2;
			    double z = Math.cos(i) * (Math.exp(Math.cos(i))-2*Math.cos(4*i)- Math.pow(sin,5)) / 2;
			    Vector v = new Vector(-x,0,-z);
			    // Pitch was zeroed above, so this always rotates by 90 degrees and stands the
			    // curve upright.
			    rotateAroundAxisX(v, (loc.getPitch() + 90) * 0.017453292F);
			    rotateAroundAxisY(v, -loc.getYaw() * 0.017453292F);
			    if(effect == ParticleEffect.REDSTONE) {
			    	ParticleEffect.REDSTONE.display(red, green, blue,  0.004F,0,loc.clone().add(v),257D);
			    } else {
			    	effect.display(0,0,0,0,1,loc.clone().add(v),257D);
			    }	
			}			
			break;
		case HANGING1:
			for(double i = -20.2; i < 5D; i += plugin.hanging1Step){
				double x = ((1.75 * (1 - Math.sin(i)) * Math.cos((i * 0.5))) / 2);
			    double z = ((2 * (Math.sin(i) - 1)) / 2);
			    z *= -1;
			    
			    Vector v = new Vector(x, 0, z);
			    // Same tilt as the BUG wings.
			    rotateAroundAxisX(v, 2.0071287155151367);
			    rotateAroundAxisY(v, -loc.getYaw() * 0.017453292F);
			    if(effect == ParticleEffect.REDSTONE) {
			    	ParticleEffect.REDSTONE.display(red, green, blue,  0.004F,0,loc.clone().add(v),257D);
			    } else {
			    	effect.display(0,0,0,0,1,loc.clone().add(v),257D);
			    }		    
		    }
			break;
		case HANGING2:
			for(double i = -20.2; i < 5D; i += plugin.hanging2Step){
				// Same curve as HANGING1, but with i * 0.25 in the cosine term.
				double x = ((1.75 * (1 - Math.sin(i)) * Math.cos((i * 0.25))) / 2);
			    double z = ((2 * (Math.sin(i) - 1)) / 2);
			    z *= -1;
			    
			    Vector v = new Vector(x, 0, z);
			    rotateAroundAxisX(v, 2.0071287155151367);
			    rotateAroundAxisY(v, -loc.getYaw() * 0.017453292F);
			    if(effect == ParticleEffect.REDSTONE) {
			    	ParticleEffect.REDSTONE.display(red, green, blue,  0.004F,0,loc.clone().add(v),257D);
			    } else {
			    	effect.display(0,0,0,0,1,loc.clone().add(v),257D);
			    }		    
		    }
			break;
		default:
			break;
		}
    }
	/**
	 * Rotates v in place about the X axis, changing only Y and Z, and returns the same vector.
	 */
	public static final Vector rotateAroundAxisX(Vector v, double angle) {
        double y, z, cos, sin;
        cos = Math.cos(angle);
        sin = Math.sin(angle);
        y = v.getY() * cos - v.getZ() * sin;
        z = v.getY() * sin + v.getZ() * cos;
        return v.setY(y).setZ(z);
    }
	
	/**
	 * Same in-place rotation, about the Y axis, changing only X and Z.
	 */
	public static final Vector rotateAroundAxisY(Vector v, double angle) {
        double x, z, cos, sin;
        cos = Math.cos(angle);
        sin = Math.sin(angle);
        x = v.getX() * cos + v.getZ() * sin;
        z = v.getX() * -sin + v.getZ() * cos;
        return v.setX(x).setZ(z);
    }
	/**
	 * Switches a running butterfly to REDSTONE with the given or UUID-derived colour; a later
	 * setEffect can replace the effect, after which the colour is ignored.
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
	
	public void setType(WingType type){
		this.type = type;
	}

}

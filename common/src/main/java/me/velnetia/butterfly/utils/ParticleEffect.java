package me.velnetia.butterfly.utils;

import org.bukkit.Effect;
import org.bukkit.Location;

/**
 * The particles the wings are drawn with, each shown through the server's own particle call.
 */
public enum ParticleEffect {

	CRIT(Effect.CRIT),
	CRIT_MAGIC(Effect.MAGIC_CRIT),
	CLOUD(Effect.CLOUD),
	DRIP_LAVA(Effect.LAVADRIP),
	DRIP_WATER(Effect.WATERDRIP),
	FIREWORKS_SPARK(Effect.FIREWORKS_SPARK),
	FLAME(Effect.FLAME),
	HEART(Effect.HEART),
	NOTE(Effect.NOTE),
	PORTAL(Effect.PORTAL),
	SMOKE_NORMAL(Effect.PARTICLE_SMOKE),
	VILLAGER_HAPPY(Effect.HAPPY_VILLAGER),
	WATER_SPLASH(Effect.SPLASH),
	REDSTONE(Effect.COLOURED_DUST);
	
	private Effect effect;
	
	private ParticleEffect(Effect effect){
		this.effect = effect;
	}
	
	/**
	 * Shows amount particles at center to the players within range. With amount 0 the client reads
	 * the offsets, scaled by speed, as a redstone colour, so they are passed on unchanged.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range){
		center.getWorld().spigot().playEffect(center, effect, 0, 0, offsetX, offsetY, offsetZ, speed, amount, (int) range);
	}
}

// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit;

public enum Effect {
	CRIT, MAGIC_CRIT, CLOUD, LAVADRIP, WATERDRIP, FIREWORKS_SPARK, FLAME, HEART, NOTE, PORTAL,
	PARTICLE_SMOKE, HAPPY_VILLAGER, SPLASH, COLOURED_DUST
}

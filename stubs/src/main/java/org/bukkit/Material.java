// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit;

public enum Material {
	AIR, STONE, ARROW, ENCHANTED_BOOK, MONSTER_EGG, LAVA_BUCKET, WATER_BUCKET, FIREWORK, BLAZE_ROD,
	REDSTONE_BLOCK, NOTE_BLOCK, OBSIDIAN, COAL_BLOCK, EMERALD, WATER_LILY, WOOL, RED_ROSE, SUGAR,
	COAL, FEATHER
}

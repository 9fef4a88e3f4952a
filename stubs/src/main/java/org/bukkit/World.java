// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

	Block getBlockAt(int x, int y, int z);

	/** Players within 16 blocks per unit of volume hear the sound. */
	void playSound(Location location, Sound sound, float volume, float pitch);

	Spigot spigot();

	abstract class Spigot {

		/** Shows particleCount particles (one when 0) to the players within radius of location. */
		public abstract void playEffect(Location location, Effect effect, int id, int data, float offsetX,
				float offsetY, float offsetZ, float speed, int particleCount, int radius);
	}
}

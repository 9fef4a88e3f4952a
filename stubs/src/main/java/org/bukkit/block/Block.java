// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

	Block getRelative(BlockFace face);

	Material getType();
}

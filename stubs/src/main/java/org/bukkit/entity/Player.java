// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public interface Player extends HumanEntity, CommandSender {

	boolean hasPermission(String name);

	UUID getUniqueId();

	boolean isOnline();

	boolean isDead();

	World getWorld();

	/** A copy of where the player's feet are. */
	Location getLocation();

	Location getEyeLocation();

	void setVelocity(Vector velocity);

	void setFallDistance(float distance);

	boolean isSprinting();

	boolean isSneaking();

	/** Taking flight away also ends flying. */
	void setAllowFlight(boolean flight);

	void setFlying(boolean value);

	void setMetadata(String key, MetadataValue value);

	List<MetadataValue> getMetadata(String key);

	boolean hasMetadata(String key);
}

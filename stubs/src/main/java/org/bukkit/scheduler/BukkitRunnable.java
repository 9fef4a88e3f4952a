// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitScheduler scheduler;

	/** Runs the task after delay ticks, then every period ticks until it is cancelled. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		scheduler = plugin.getServer().getScheduler();
		scheduler.schedule(this, delay, period);
	}

	public void cancel() {
		scheduler.cancel(this);
	}
}

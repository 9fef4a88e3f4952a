// Stand-in for the Bukkit API, which no registry here serves: only what this project calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BukkitScheduler {

	/** Each task with the tick of its next run and its period. */
	private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
	private long currentTick;

	void schedule(BukkitRunnable task, long delay, long period) {
		tasks.put(task, new long[] {currentTick + delay, period});
	}

	void cancel(BukkitRunnable task) {
		tasks.remove(task);
	}

	/** Runs every task that is due, in the order they were scheduled; one cancelled meanwhile does not run. */
	public void tick() {
		for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
			long[] timing = task.getValue();
			if (tasks.containsKey(task.getKey()) && timing[0] <= currentTick) {
				timing[0] += timing[1];
				task.getKey().run();
			}
		}
		currentTick++;
	}
}

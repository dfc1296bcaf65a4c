// Stand-in for the Bukkit API: runs tasks as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextId = 1;

	private static class Task {
		int id;
		Runnable runnable;
		long nextRun;
		long period;
	}

	/** Runs first after delay ticks, at least one, then every period ticks. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		Task t = new Task();
		t.id = nextId++;
		t.runnable = task;
		t.nextRun = currentTick + Math.max(1, delay);
		t.period = period;
		tasks.add(t);
		return t.id;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	public void cancelTask(int id) {
		tasks.removeIf(t -> t.id == id);
	}

	/** One tick passes: every task that falls due runs, in the order it was scheduled. */
	public void tick() {
		currentTick++;
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.nextRun <= currentTick && tasks.contains(t)) {
				if (t.period > 0) {
					t.nextRun = currentTick + t.period;
				} else {
					tasks.remove(t);
				}
				t.runnable.run();
			}
		}
	}
}

// Stand-in for the Bukkit server's API, written for this project: not Bukkit's code.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * Tasks here run only when tick is called and can't be cancelled, while Bukkit's scheduler is
 * driven by the server each tick and offers cancelTask.
 */
public class BukkitScheduler {
	private static final class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long due;

		Task(int id, Plugin plugin, Runnable runnable, long due, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}

	private int schedule(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(0, delay), period));
		return lastId;
	}

	/** Advances one tick and runs what is due, a task scheduled meanwhile included. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (task.due > currentTick) {
				continue;
			}
			if (task.period < 0) {
				tasks.remove(i--);
			} else {
				task.due = currentTick + task.period;
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				task.plugin.getLogger().log(Level.SEVERE, "Task " + task.id + " threw an exception", e);
			}
		}
	}
}

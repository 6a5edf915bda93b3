// Stand-in for the Bukkit API: runs tasks on game ticks, as the console's `tick N` advances them.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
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
	private long now;
	private int nextId = 1;

	private int add(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(nextId, plugin, task, now + Math.max(1, delay), period));
		return nextId++;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, 0);
	}

	/**
	 * Returns the task id, unlike Bukkit, whose runTaskTimer returns a BukkitTask.
	 */
	public int runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period));
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/** One game tick: every task due runs, in the order scheduled; one that throws is printed and the rest go on. */
	public void tick() {
		now++;
		List<Task> due = new ArrayList<>();
		for (Task t : tasks) {
			if (t.due <= now) {
				due.add(t);
			}
		}
		due.sort((a, b) -> a.due != b.due ? Long.compare(a.due, b.due) : Integer.compare(a.id, b.id));
		for (Task t : due) {
			if (!tasks.contains(t)) {
				continue;
			}
			if (t.period > 0) {
				t.due += t.period;
			} else {
				tasks.remove(t);
			}
			try {
				t.runnable.run();
			} catch (Throwable e) {
				System.out.println("Task #" + t.id + " generated an exception");
				e.printStackTrace(System.out);
			}
		}
	}
}

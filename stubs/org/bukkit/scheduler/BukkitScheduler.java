// Stand-in for the Bukkit API (the real one is not served here): only what the plug-in and the stand-in server use.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Time passes only through tick. */
public class BukkitScheduler {
	private final Map<Runnable, Long> due = new LinkedHashMap<>();
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		due.put(task, now + delay);
		return ++lastId;
	}

	/** Passes the ticks one by one and runs the tasks due; one that throws is logged and the rest go on. */
	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			now++;
			List<Runnable> tasks = new ArrayList<>();
			due.entrySet().removeIf(entry -> entry.getValue() <= now && tasks.add(entry.getKey()));
			for (Runnable task : tasks) {
				try {
					task.run();
				} catch (RuntimeException e) {
					System.out.println("error in task: " + e);
				}
			}
		}
	}
}

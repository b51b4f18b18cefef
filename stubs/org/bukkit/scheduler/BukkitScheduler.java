// Stand-in for the Bukkit API (the real one is not served here): only what the plug-in and the stand-in server use.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Time passes only through tick. */
public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private final Map<Integer, Long> due = new HashMap<>();
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.put(++lastId, task);
		due.put(lastId, now + delay);
		return lastId;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
		due.remove(taskId);
	}

	/** Passes the ticks one by one and runs the tasks due; one that throws is logged and the rest go on. */
	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			now++;
			List<Integer> ready = new ArrayList<>();
			for (Integer id : tasks.keySet()) if (due.get(id) <= now) ready.add(id);
			for (Integer id : ready) {
				Runnable task = tasks.remove(id);
				due.remove(id);
				if (task == null) continue;
				try {
					task.run();
				} catch (RuntimeException e) {
					System.out.println("error in task: " + e);
				}
			}
		}
	}
}

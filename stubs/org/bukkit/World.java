// Stand-in for the Bukkit API (the real one is not served here): only what the plug-in and the stand-in server use.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Blocks that were never set are air. */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	public void playEffect(Location loc, Effect effect, int data) {
		System.out.println("effect " + effect + " at " + loc);
	}

	public void strikeLightningEffect(Location loc) {
		System.out.println("lightning at " + loc);
	}

	public <T extends Entity> T spawn(Location loc, Class<T> type) {
		try {
			T entity = type.newInstance();
			entity.teleport(loc);
			System.out.println("spawned " + type.getSimpleName() + " at " + loc);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

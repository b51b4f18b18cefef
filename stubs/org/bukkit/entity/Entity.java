// Stand-in for the Bukkit API (the real one is not served here): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private Location location;

	/** A copy, as the server's: moving it does not move the entity. */
	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location to) {
		location = to.clone();
	}

	public void setFireTicks(int ticks) {
		System.out.println(this + " burns for " + ticks + " ticks");
	}

	@Override
	public String toString() {
		return getClass().getSimpleName().toLowerCase();
	}
}

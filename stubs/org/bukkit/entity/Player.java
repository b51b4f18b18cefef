// Stand-in for the Bukkit API (the real one is not served here): only what the plug-in and the stand-in server use.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final boolean op;
	private final Collection<String> permissions;
	private Player passenger, vehicle;

	public Player(String name, boolean op, Collection<String> permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/** Permissions that no plugin.yml declares default to op, as on the server. */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}

	/** An effect that only this player sees. */
	public void playEffect(Location loc, Effect effect, int data) {
		sendMessage("effect " + effect + " at " + loc);
	}

	public Entity getPassenger() {
		return passenger;
	}

	/** A rider sits on one player at a time, so it first leaves the one it is on. */
	public void setPassenger(Player rider) {
		rider.leaveVehicle();
		passenger = rider;
		rider.vehicle = this;
		System.out.println(rider + " mounts " + this);
	}

	public void leaveVehicle() {
		if (vehicle == null) return;
		System.out.println(this + " leaves " + vehicle);
		vehicle.passenger = null;
		vehicle = null;
	}

	@Override
	public String toString() {
		return name;
	}
}

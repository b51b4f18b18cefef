// Stand-in for the Bukkit API (the real one is not served here): only what the plug-in and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityTargetEvent {
	public enum TargetReason {
		CLOSEST_PLAYER, TARGET_ATTACKED_ENTITY
	}

	private final Entity entity;
	private final TargetReason reason;
	private boolean cancelled;

	public EntityTargetEvent(Entity entity, TargetReason reason) {
		this.entity = entity;
		this.reason = reason;
	}

	public Entity getEntity() {
		return entity;
	}

	public TargetReason getReason() {
		return reason;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

// Stand-in for the Bukkit API: damage about to be done to an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
	/**
	 * Bukkit has many more causes; only these seven exist here.
	 */
	public enum DamageCause {
		CUSTOM, ENTITY_ATTACK, FALL, FIRE, LAVA, DROWNING, VOID
	}

	private final Entity entity;
	private final DamageCause cause;
	private final double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}
}

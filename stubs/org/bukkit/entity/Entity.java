// Stand-in for the Bukkit API: something in the world with a place and a velocity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public abstract class Entity {
	protected Location location;
	private Vector velocity = new Vector(0, 0, 0);

	protected Entity(Location location) {
		this.location = location;
	}

	public abstract EntityType getType();

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public Vector getVelocity() {
		return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/**
	 * Ignored here; Bukkit keeps the fall distance used for fall damage.
	 */
	public void setFallDistance(float fallDistance) {
	}

	public void remove() {
		getWorld().removeEntity(this);
	}
}

// Stand-in for the Bukkit API: a block falling through the world, moved by World.tick().
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

public class FallingBlock extends Entity {
	private final Material material;

	public FallingBlock(Location location, Material material) {
		super(location);
		this.material = material;
	}

	@Override
	public EntityType getType() {
		return EntityType.FALLING_BLOCK;
	}

	/** The live location: the world moves it as it falls. */
	@Override
	public Location getLocation() {
		return location;
	}

	public Material getMaterial() {
		return material;
	}

	public void setHurtEntities(boolean hurtEntities) {
	}
}

// Stand-in for the Bukkit API: a view of one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockData getBlockData() {
		return new BlockData(getType());
	}

	public BlockState getState() {
		if (getType() == Material.OAK_SIGN || getType() == Material.OAK_WALL_SIGN) {
			return new Sign(world.getSignLines(x, y, z));
		}
		return new BlockState();
	}

	/**
	 * Sets air without dropping items, unlike Bukkit, and returns true even for air.
	 */
	public boolean breakNaturally() {
		setType(Material.AIR);
		return true;
	}
}

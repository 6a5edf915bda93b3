// Stand-in for the Bukkit API.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {
	private final Material material;

	public BlockData(Material material) {
		this.material = material;
	}

	/**
	 * No state properties, unlike Bukkit.
	 */
	public String getAsString() {
		return "minecraft:" + material.name().toLowerCase();
	}
}

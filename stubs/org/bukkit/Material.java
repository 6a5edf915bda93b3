// Stand-in for the Bukkit API: the materials the plugin names and a few plain blocks.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, GRASS_BLOCK, SAND, WATER, LAVA, FIRE, TNT, OBSIDIAN, MAGMA_BLOCK, BASALT, BARRIER,
	NETHER_PORTAL, END_PORTAL, ENDER_CHEST, OAK_SIGN, OAK_WALL_SIGN, PLAYER_HEAD, IRON_HOE(false), CROSSBOW(false);

	private final boolean block;

	Material() {
		this(true);
	}

	Material(boolean block) {
		this.block = block;
	}

	public boolean isBlock() {
		return block;
	}

	public static Material matchMaterial(String name) {
		String key = name.toUpperCase().replaceFirst("^MINECRAFT:", "").replace(' ', '_');
		for (Material m : values()) {
			if (m.name().equals(key)) {
				return m;
			}
		}
		return null;
	}
}

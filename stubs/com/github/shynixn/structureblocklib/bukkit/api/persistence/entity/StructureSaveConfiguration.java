// Replacement for StructureBlockLib 1.x's StructureSaveConfiguration: which structure to load.
package com.github.shynixn.structureblocklib.bukkit.api.persistence.entity;

public class StructureSaveConfiguration {
	private final String author;
	private final String name;
	private final String world;

	public StructureSaveConfiguration(String author, String name, String world) {
		this.author = author;
		this.name = name;
		this.world = world;
	}

	public String getAuthor() {
		return author;
	}

	public String getName() {
		return name;
	}

	public String getWorld() {
		return world;
	}
}

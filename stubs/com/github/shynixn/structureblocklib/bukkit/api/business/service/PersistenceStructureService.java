// Replacement for StructureBlockLib 1.x's PersistenceStructureService: loads a world/generated/<author>/structures/<name>.nbt into the world.
package com.github.shynixn.structureblocklib.bukkit.api.business.service;

import com.github.shynixn.structureblocklib.bukkit.api.persistence.entity.StructureSaveConfiguration;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import org.bukkit.Location;
import org.bukkit.Material;

public class PersistenceStructureService {
	public StructureSaveConfiguration createSaveConfiguration(String author, String name, String world) {
		return new StructureSaveConfiguration(author, name, world);
	}

	public boolean load(StructureSaveConfiguration configuration, Location location) {
		Path path = Paths.get(configuration.getWorld(), "generated", configuration.getAuthor(), "structures", configuration.getName() + ".nbt");
		if (!Files.isRegularFile(path)) {
			System.out.println("[structure] missing " + path);
			return false;
		}
		try {
			CompoundBinaryTag root = BinaryTagIO.unlimitedReader().read(path, BinaryTagIO.Compression.GZIP);
			ListBinaryTag palette = root.getList("palette");
			int n = 0;
			// Only each block's material is set here: palette properties, block entity data and
			// the file's entities are not applied, unlike a structure load in the game.
			for (BinaryTag tag : root.getList("blocks")) {
				CompoundBinaryTag block = (CompoundBinaryTag) tag;
				ListBinaryTag pos = block.getList("pos");
				String name = palette.getCompound(block.getInt("state")).getString("Name");
				Material material = Material.matchMaterial(name);
				if (material == null) {
					continue;
				}
				location.getWorld().getBlockAt(location.getBlockX() + pos.getInt(0), location.getBlockY() + pos.getInt(1), location.getBlockZ() + pos.getInt(2)).setType(material);
				n++;
			}
			System.out.println("[structure] loaded " + configuration.getAuthor() + ":" + configuration.getName() + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " (" + n + " blocks)");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}

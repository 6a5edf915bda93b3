// Stand-in for the Bukkit API: the one world, its blocks, signs and entities, held in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class World {
	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final Map<List<Integer>, String[]> signs = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		if (type == Material.AIR) {
			blocks.remove(List.of(x, y, z));
		} else {
			blocks.put(List.of(x, y, z), type);
		}
	}

	public String[] getSignLines(int x, int y, int z) {
		return signs.computeIfAbsent(List.of(x, y, z), k -> new String[] { "", "", "", "" });
	}

	public int getHighestBlockYAt(Location loc) {
		for (int y = 255; y > 0; y--) {
			if (getType(loc.getBlockX(), y, loc.getBlockZ()) != Material.AIR) {
				return y;
			}
		}
		return 0;
	}

	public List<Entity> getEntities() {
		List<Entity> all = new ArrayList<Entity>(Bukkit.getOnlinePlayers());
		all.addAll(entities);
		return all;
	}

	public void removeEntity(Entity e) {
		entities.remove(e);
	}

	public FallingBlock spawnFallingBlock(Location loc, Material material, byte data) {
		FallingBlock fb = new FallingBlock(loc.clone(), material);
		entities.add(fb);
		return fb;
	}

	/**
	 * Lightning and explosions are only printed: unlike Bukkit, no entity is hurt and no block is
	 * broken, and createExplosion always returns true.
	 */
	public void strikeLightning(Location loc) {
		System.out.println("[lightning] " + loc);
	}

	public boolean createExplosion(Location loc, float power) {
		System.out.println("[explosion] " + loc + " power " + power);
		return true;
	}

	/**
	 * Ignored in this stub; Bukkit's World applies PVP, difficulty and time.
	 */
	public void setPVP(boolean pvp) {
	}

	public void setDifficulty(Difficulty difficulty) {
	}

	public void setTime(long time) {
	}

	/** One tick of falling blocks: each falls a block, and lands on a solid block or the world's floor. */
	public void tick() {
		for (Entity e : new ArrayList<>(entities)) {
			if (!(e instanceof FallingBlock) || !entities.contains(e)) {
				continue;
			}
			FallingBlock fb = (FallingBlock) e;
			Location loc = fb.getLocation();
			if (loc.getBlockY() > 0 && getType(loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ()) == Material.AIR) {
				loc.setY(loc.getY() - 1);
				continue;
			}
			EntityChangeBlockEvent event = new EntityChangeBlockEvent(fb);
			Bukkit.getServer().getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				loc.getBlock().setType(fb.getMaterial());
			}
			fb.remove();
		}
	}
}

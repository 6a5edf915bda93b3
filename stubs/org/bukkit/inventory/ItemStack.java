// Stand-in for the Bukkit API: an item, its name, lore and damage.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private Material type;
	private Meta meta = new Meta();

	public ItemStack(Material type) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	/**
	 * Returns the live meta, unlike Bukkit, which hands out a copy (null for air), so edits apply
	 * without setItemMeta.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = (Meta) meta;
		return true;
	}

	@Override
	public String toString() {
		return type + (meta.name == null ? "" : " \"" + meta.name + "\"") + (meta.lore == null ? "" : " " + meta.lore)
				+ (meta.damage == 0 ? "" : " damage " + meta.damage);
	}

	static class Meta implements Damageable {
		private String name;
		private List<String> lore;
		private int damage;

		@Override
		public String getDisplayName() {
			return name;
		}

		@Override
		public void setDisplayName(String name) {
			this.name = name;
		}

		@Override
		public List<String> getLore() {
			return lore;
		}

		@Override
		public void setLore(List<String> lore) {
			this.lore = lore;
		}

		@Override
		public int getDamage() {
			return damage;
		}

		@Override
		public void setDamage(int damage) {
			this.damage = damage;
		}
	}
}

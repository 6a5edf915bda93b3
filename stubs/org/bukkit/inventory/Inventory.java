// Stand-in for the Bukkit API: numbered slots of items.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] items;

	public Inventory(int size) {
		this.items = new ItemStack[size];
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/**
	 * Unlike Bukkit, never merges stacks; drops overflow without returning leftovers.
	 */
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null || items[i].getType() == org.bukkit.Material.AIR) {
					items[i] = item;
					break;
				}
			}
		}
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}
}

// Stand-in for the Bukkit API: numbered slots of items.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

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

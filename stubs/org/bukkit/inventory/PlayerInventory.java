// Stand-in for the Bukkit API: a player's inventory; slot 0 is the one held.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(36);
	}

	public int getHeldItemSlot() {
		return 0;
	}

	public ItemStack getItemInMainHand() {
		ItemStack item = getItem(getHeldItemSlot());
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}

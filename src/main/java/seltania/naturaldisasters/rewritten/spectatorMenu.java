/*
 * Puts a named player head for each online player in adventure mode into one shared 54-slot menu,
 * and teleports a player who clicks a head to the player of that name. The menu is a single static
 * inventory, so each refill clears it for every viewer; the listener picks out clicks in it by
 * reference and matches the head's display name against online player names.
 */
package seltania.naturaldisasters.rewritten;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Spectator menu: one head for each player still in the round; clicking one takes the spectator there.
 */
public class spectatorMenu {

	public static Inventory myInventory = Bukkit.createInventory(null, 54, "§6Spectate a player");

	public static void makeInventory(Player p) {
		myInventory.clear();
		for (Player target : Bukkit.getOnlinePlayers()) {
			if (target.getGameMode() == GameMode.ADVENTURE) {
				ItemStack head = new ItemStack(Material.PLAYER_HEAD);
				ItemMeta meta = head.getItemMeta();
				meta.setDisplayName(target.getName());
				head.setItemMeta(meta);
				myInventory.addItem(head);
			}
		}
	}

	public static class MyListenerSpectator implements Listener {
		@EventHandler
		public void onInventoryClick(InventoryClickEvent event) {
			if (event.getInventory() != myInventory) {
				return;
			}
			// Cancelled before any other check, so nothing can be taken from or put into the menu,
			// even on an empty slot.
			event.setCancelled(true);

			ItemStack clicked = event.getCurrentItem();
			if (clicked == null) {
				return;
			}
			Player p = (Player) event.getWhoClicked();
			for (Player target : Bukkit.getOnlinePlayers()) {
				if (target.getName().equals(clicked.getItemMeta().getDisplayName())) {
					p.closeInventory();
					p.teleport(target.getLocation());
				}
			}
		}
	}
}

/*
 * Handles a click on a shop sign. buyItem accepts a sign only when its first line is [Shop] and
 * its third line is a price of 1 to 9 digits. It checks the balance from playerDataStorage, builds
 * the item named on the second line with makeItem, charges the price and then gives the item.
 * makeItem returns the special crossbow or the Material matching the name.
 */
package seltania.naturaldisasters.rewritten;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sign shop: a sign whose first line is [Shop]; line 2 names the item, line 3 its price in coins.
 */
public class signshop {

	public static void buyItem(Player p, Sign sign) {
		// The 1 to 9 digit check keeps parseInt within int range, since the largest price is
		// 999999999. It also turns away prices such as "-5" or "abc" before they are parsed.
		if (!sign.getLine(0).equals("[Shop]") || !sign.getLine(2).matches("\\d{1,9}")) {
			return;
		}
		String item = sign.getLine(1);
		int price = Integer.parseInt(sign.getLine(2));

		// A balance equal to the price is enough: with 2 coins, a price of 2 passes and leaves 0.
		if (playerDataStorage.getMoney(p) >= price) {
			ItemStack bought = makeItem(item);
			// An unknown item name returns here, before any money is taken.
			if (bought == null) {
				return;
			}
			try {
				playerDataStorage.addMoney(p, -price);
			} catch (IOException e) {
				e.printStackTrace();
			}
			p.getInventory().addItem(bought);
		} else {
			p.spigot().sendMessage(new TextComponent("§cNot enough money!\nYour balance: " + playerDataStorage.getMoney(p)));
		}
	}

	static ItemStack makeItem(String item) {
		if (item.equals("player_cannon")) {
			// the lore customitems.MyListenerCustomItems looks for
			ItemStack cannon = new ItemStack(Material.CROSSBOW);
			ItemMeta meta = cannon.getItemMeta();
			meta.setDisplayName("§6Player Cannon");
			meta.setLore(new ArrayList<String>(Arrays.asList("", "player_cannon")));
			cannon.setItemMeta(meta);
			return cannon;
		}
		Material material = Material.matchMaterial(item);
		return material == null ? null : new ItemStack(material);
	}
}

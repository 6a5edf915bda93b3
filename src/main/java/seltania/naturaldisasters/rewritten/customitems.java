package seltania.naturaldisasters.rewritten;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class customitems {

	public static class MyListenerCustomItems implements Listener {
		@EventHandler
		public void onInteract(PlayerInteractEvent e) {

			Player p = e.getPlayer();

			ItemStack hand = p.getInventory().getItemInMainHand();

			if (hand.getType() != Material.AIR) {

				ItemMeta im = hand.getItemMeta();
				List<String> lore = im.getLore();

				Damageable meta = (Damageable) hand.getItemMeta();
				int durability = meta.getDamage();

				if (lore != null) {

					Location pLoc = p.getLocation();

					if (lore.size() > 1 && lore.get(1).equals("player_cannon") && p.getGameMode() == GameMode.ADVENTURE
							&& !lore.get(0).equals("cooldown") && pLoc.getX() >= 300) {

						customitems.playerCannon(p);

						// Damage starts at 55 on first use and rises by one per shot, so the first
						// four shots leave 56, 57, 58 and 59. On the fifth shot the value is 59,
						// the item becomes air, and that shot still fires because playerCannon was
						// already called.
						if (durability <= 0) {
							durability = 55;
						}

						if (durability >= 59) {
							hand.setType(Material.AIR);
						}

						durability = durability + 1;

						meta.setDamage(durability);

						lore.set(0, "cooldown");

						meta.setLore(lore);

						// Both metas are applied, and meta goes last, so the damage and cooldown
						// lore it carries are what stays on the item.
						hand.setItemMeta(im);
						hand.setItemMeta(meta);

						// Schedules cannonFallReset once per tick for delays 0 to 150, so it runs
						// 151 times.
						for (int x = 0; x <= 150; x++) {
							Bukkit.getScheduler().scheduleSyncDelayedTask(main.plugin,
									new cannonFallReset(p), x);
						}
						// Cancelling keeps the click from also doing the item's normal use.
						e.setCancelled(true);
					}
				}
			}
		}
	}

	public static void playerCannon(Player p) {
		// fire charged-up player cannon

		int itemSlot = p.getInventory().getHeldItemSlot();

		// launch player \/
		main.repeatCommand("execute as " + p.getName() + " at " + p.getName()
				+ " run playsound minecraft:entity.experience_orb.pickup master " + p.getName() + " ~ ~ ~ 0.5 1", 2, 7);
		Bukkit.getScheduler().scheduleSyncDelayedTask(main.plugin, new Runnable() {
			@Override
			public void run() {

				Location pLoc = p.getLocation();
				if (p.getGameMode() == GameMode.ADVENTURE && pLoc.getX() >= 300) {
					// cloud particle fx
					main.sendCommand("execute as " + p.getName() + " at " + p.getName()
							+ " run particle minecraft:cloud ~ ~ ~ 0 0 0 0.5 100");

					main.sendCommand("execute as " + p.getName() + " at " + p.getName()
							+ " run particle minecraft:flame ~ ~ ~ 0 0 0 0.5 100");

					main.sendCommand("execute as " + p.getName() + " at " + p.getName()
							+ " run playsound minecraft:entity.ghast.shoot master @a ~ ~ ~ 1 1");
					Location loc = p.getLocation();
					// Invulnerability and a short resistance effect with a very high amplifier are
					// set before the explosion at the player's position, which is skipped while
					// ndsgodmode is true.
					p.setInvulnerable(true);
					p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 10, 1000));
					if (gameFunction.ndsgodmode == false) {
						loc.getWorld().createExplosion(loc, 2f);
					}
					p.setVelocity(p.getVelocity().add(new Vector(0, 3, 0)));
					p.setInvulnerable(false);

					// The item is found by the slot held when firing began, so switching slots
					// during the delay still clears the cannon's marker.
					ItemStack hand = p.getInventory().getItem(itemSlot);

					if (hand != null && hand.getType() != Material.AIR && hand.getItemMeta().getLore() != null
							&& hand.getItemMeta().getLore().contains("player_cannon")) {
						ItemMeta im = hand.getItemMeta();
						List<String> lore = im.getLore();
						lore.set(0, "");
						im.setLore(lore);

						hand.setItemMeta(im);
					}
				}
			}
		}, 19);
	}
}

/*
 * Drives the plugin's event listeners through console lines (joins, quits, moves, damage, clicks,
 * item use and ticks). The tests check game modes, locations, health, velocities, held items and
 * printed commands. The helpers read one player's state, and push returns the velocity that a
 * single move produces. Several tests restart with only one disaster allowed, so that the timed
 * phases land on a known disaster.
 */
package seltania.naturaldisasters.rewritten;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class EventsTest extends PluginTest {
	double health(String name) {
		return player(name).getHealth();
	}

	String where(String name) {
		return player(name).getGameMode() + " " + player(name).getLocation();
	}

	Vector push(String name, String xyz) {
		// Zeroing the velocity first means the returned vector holds only what the move handler
		// set.
		player(name).setVelocity(new Vector(0, 0, 0));
		run("move " + name + " " + xyz);
		return player(name).getVelocity();
	}

	ItemStack held(String name) {
		// A null result means hotbar slot 0 is empty.
		return player(name).getInventory().getItem(0);
	}

	@Test
	void joinSendsPackStartsRoundOnceAndLaterJoinersSpectate() {
		// Drops the enable output, so the weather check sees only what the join caused.
		printed();
		run("join Alice", "tick 10");
		assertTrue(printed().contains("[command] minecraft:weather clear"));
		// The first player to join is in adventure mode at the arena spawn after 10 ticks.
		assertEquals("ADVENTURE 416.0 31.0 -33.0", where("Alice"));
		run("tick 10");
		assertTrue(printed().contains("[resource pack Alice] https://files.example/nds/server4.zip"));
		run("join Bob", "tick 20");
		// Bob joins mid-round and is made a spectator at full health at 450 22 -19. The
		// clear-weather command is not sent a second time.
		assertEquals("SPECTATOR 450.0 22.0 -19.0", where("Bob"));
		assertEquals(20, health("Bob"));
		String out = printed();
		assertTrue(out.contains("[resource pack Bob] https://files.example/nds/server4.zip"));
		assertFalse(out.contains("weather clear"));
	}

	@Test
	void quitRemembersNameAndUuidAndSavesInventory() {
		run("join Alice", "join Bob", "quit Alice");
		// Quitting runs invsave with 1 and records the name with its offline UUID, which
		// debugolduuids then prints.
		assertTrue(printed().contains("[command] invsave Alice 1"));
		run("as Bob naturaldisasters debugolduuids");
		assertTrue(printed().contains("Key: Alice & Value: " + Player.offlineUUID("Alice")));
	}

	@Test
	void firstMoveLoadsSavedDataAndWallHurtsAdventurePlayer() {
		run("join Alice", "as Alice naturaldisasters addmoney 5");
		printed();
		// The first move after joining loads the saved hashmaps from the .ser files.
		run("move Alice 416 31 -33");
		String out = printed();
		assertTrue(out.contains("Loading hashmaps"));
		assertTrue(out.contains("loading plugins/naturaldisastersurvival/playerdata_money.ser"));
		run("tick 360", "move Alice 416 31 60");
		// By tick 360 the round is in play. Moving out to z 60 hits the wall, costs 5 of 20 health
		// and shows an action-bar title.
		assertEquals(15, health("Alice"));
		assertTrue(printed().contains("[command] minecraft:title Alice actionbar [\"\",{\"text\":\"Invisible wall hit\""));
	}

	@Test
	void lethalDamageMakesSpectatorAndPaysMurdererKillerOnly() throws Exception {
		only("murderer");
		// Lethal damage does not kill Carol. She becomes a spectator at 450 22 -19 with her health
		// reset to 20, and this kill at tick 360 pays nothing.
		run("join Alice", "join Bob", "join Carol", "tick 360", "damage Carol 5 by Alice", "damage Carol 30 by Alice");
		assertEquals("SPECTATOR 450.0 22.0 -19.0", where("Carol"));
		assertEquals(20, health("Carol"));
		String out = printed();
		assertTrue(out.contains("[to Alice] §aCarol has died."));
		assertFalse(out.contains("coin earned"));
		// The same kind of kill 80 ticks later pays Alice one coin.
		run("tick 80", "damage Bob 5 by Alice", "damage Bob 30 by Alice");
		assertEquals(GameMode.SPECTATOR, player("Bob").getGameMode());
		out = printed();
		assertTrue(out.contains("[to Alice] §a+1 coin earned"));
		assertTrue(out.contains("[to Alice] Your balance: 1"));
	}

	@Test
	void fallDamageCancelledBeforeDisasterAndAllDamageBetweenRounds() throws Exception {
		only("water");
		// Fall damage at tick 20 is cancelled, and at tick 360 it takes 5. At tick 830, between
		// rounds, even plain damage is cancelled.
		run("join Alice", "tick 20", "damage Alice 5 FALL");
		assertEquals(20, health("Alice"));
		run("tick 340", "damage Alice 5 FALL");
		assertEquals(15, health("Alice"));
		run("tick 470", "damage Alice 5");
		assertEquals(20, health("Alice"));
	}

	@Test
	void respawnMakesSpectator() {
		run("join Alice", "tick 10");
		// The respawn event is fired directly because no console line produces it.
		server.getPluginManager().callEvent(new PlayerRespawnEvent(player("Alice")));
		assertEquals(GameMode.SPECTATOR, player("Alice").getGameMode());
	}

	@Test
	void signShopSellsOnlyWhenPaidFromShopSignsOnly() {
		// The cannon costs 2 and Alice has 0, so she gets the refusal message and no item.
		run("join Alice", "as Alice shop", "sign 1 5 1 [Shop]|player_cannon|2", "click Alice 1 5 1");
		assertTrue(printed().contains("Not enough money!\nYour balance: 0"));
		assertNull(held("Alice"));
		run("as Alice naturaldisasters addmoney 2", "sign 2 5 1 Notice|tnt|1|", "click Alice 2 5 1");
		// None of these give anything, and the balance stays at 2. The cases are a sign without
		// [Shop], an unknown material, and the prices -5 and abc, which fail the digit check. No
		// listener error is printed for any of them.
		run("sign 3 5 1 [Shop]|no_such_item|1|", "click Alice 3 5 1", "sign 4 5 1 [Shop]|tnt|-5|", "click Alice 4 5 1",
				"sign 5 5 1 [Shop]|tnt|abc|", "click Alice 5 5 1", "as Alice bal");
		assertNull(held("Alice"));
		String out = printed();
		assertFalse(out.contains("Could not pass"));
		assertTrue(out.endsWith("[to Alice] §6Balance: §b2\n"));
		// With 2 coins the first sign now sells the named crossbow with its lore and leaves a
		// balance of 0.
		run("click Alice 1 5 1");
		assertEquals("CROSSBOW \"§6Player Cannon\" [, player_cannon]", held("Alice").toString());
		assertTrue(printed().endsWith("[to Alice] Your balance: 0\n"));
	}

	@Test
	void enderChestsRefusedOnlyInMurderer() throws Exception {
		only("murderer");
		// A click on an ender chest at tick 10 is allowed. At tick 440 the murderer disaster
		// refuses it.
		run("join Alice", "block 5 5 5 ENDER_CHEST", "tick 10", "click Alice 5 5 5");
		assertFalse(printed().contains("Enderchests are disabled"));
		run("tick 430", "click Alice 5 5 5");
		assertTrue(printed().contains("Enderchests are disabled on this disaster!"));
	}

	@Test
	void spectatorMenuListsPlayersAndTakesSpectatorThere() {
		// Bob joins after the round has begun and spectates. Using his item opens a menu that
		// holds only Alice's head, in slot 0.
		run("join Alice", "tick 10", "join Bob", "use Bob");
		ItemStack head = player("Bob").getOpenInventory().getItem(0);
		assertEquals(Material.PLAYER_HEAD, head.getType());
		assertEquals("Alice", head.getItemMeta().getDisplayName());
		assertNull(player("Bob").getOpenInventory().getItem(1));
		// Clicking the head moves Bob to Alice's spot and closes the menu.
		run("slot Bob 0");
		assertEquals("SPECTATOR 416.0 31.0 -33.0", where("Bob"));
		assertNull(player("Bob").getOpenInventory());
	}

	@Test
	void survivalPlayersCannotBuildAndHatsStayPut() {
		run("join Alice", "join Bob", "tick 10", "as Alice shop");
		assertEquals("SURVIVAL 44.0 4.0 -10.5", where("Alice"));
		// Alice in the shop can neither break the stone at 44 nor place at 45. Bob, who did not
		// use the shop, breaks at 50 and places at 51.
		run("block 44 3 -10 STONE", "break Alice 44 3 -10", "place Alice 45 3 -10 STONE");
		run("block 50 3 -10 STONE", "break Bob 50 3 -10", "place Bob 51 3 -10 STONE");
		World w = server.getWorld("world");
		assertEquals(List.of(Material.STONE, Material.AIR, Material.AIR, Material.STONE), List.of(w.getBlockAt(44, 3, -10)
				.getType(), w.getBlockAt(45, 3, -10).getType(), w.getBlockAt(50, 3, -10).getType(), w.getBlockAt(51, 3, -10).getType()));
		// An iron hoe clicked in slot 0 stays in hand.
		run("hold Alice IRON_HOE", "slot Alice 0");
		assertEquals(Material.IRON_HOE, held("Alice").getType());
	}

	@Test
	void sandstormMakesLandingBlocksRemoveTheBlockBelow() {
		World w = server.getWorld("world");
		run("join Alice", "block 10 10 10 STONE", "block 20 10 20 STONE");
		// Before forceDisaster, sand lands normally on the stone at y 11. During the sandstorm a
		// landing block removes both itself and the stone below it.
		w.spawnFallingBlock(new Location(w, 10, 15, 10), Material.SAND, (byte) 0);
		run("tick 10");
		assertEquals(Material.SAND, w.getBlockAt(10, 11, 10).getType());
		run("as Alice naturaldisasters forceDisaster");
		w.spawnFallingBlock(new Location(w, 20, 15, 20), Material.SAND, (byte) 0);
		run("tick 10");
		assertEquals(Material.AIR, w.getBlockAt(20, 10, 20).getType());
		assertEquals(Material.AIR, w.getBlockAt(20, 11, 20).getType());
	}

	@Test
	void playerCannonLaunchesCoolsDownWearsAndBreaks() {
		// Using the cannon at 0 31 0 does nothing. At the spawn, a use sets the cooldown lore and
		// 56 damage, and a second use 5 ticks later leaves it unchanged.
		run("join Alice", "tick 10", "hold Alice CROSSBOW |player_cannon", "move Alice 0 31 0", "use Alice");
		assertEquals("CROSSBOW [, player_cannon]", held("Alice").toString());
		run("move Alice 416 31 -33", "use Alice", "tick 5", "use Alice");
		assertEquals("CROSSBOW [cooldown, player_cannon] damage 56", held("Alice").toString());
		run("tick 14");
		// The launch comes 19 ticks after the use that fired it.
		assertEquals(3, player("Alice").getVelocity().getY());
		for (int i = 0; i < 3; i++) {
			run("use Alice", "tick 19");
		}
		// Each further launch adds 1 damage, taking 56 to 59 over three uses, and the next use
		// leaves the slot empty.
		assertEquals("CROSSBOW [, player_cannon] damage 59", held("Alice").toString());
		run("use Alice");
		assertEquals(Material.AIR, held("Alice").getType());
	}

	@Test
	void waterHurtsOnlyDuringWaterDisaster() throws Exception {
		only("water");
		// Water at tick 360 does no harm. By tick 444, during the water disaster, 2 ticks in water
		// take 5 health.
		run("join Alice", "tick 360", "block 416 31 -33 WATER", "tick 2");
		assertEquals(20, health("Alice"));
		run("block 416 31 -33 AIR", "tick 80", "block 416 31 -33 WATER", "tick 2");
		assertEquals(15, health("Alice"));
	}

	@Test
	void arenaWallsPushBackOnEachSide() {
		run("join Alice", "tick 10", "join Bob");
		// Past the arena's x and z edges Alice is pushed back at 100 with 0.5 upward. Above it she
		// is pushed down at 10, and below it, at x 50 and at the spawn there is no push. Bob as a
		// spectator is lifted at 100 from below but not pushed at the x edge.
		assertEquals("100.0,0.5,0.0", push("Alice", "200 31 -33").toString());
		assertEquals("-100.0,0.5,0.0", push("Alice", "700 31 -33").toString());
		assertEquals("0.0,0.5,-100.0", push("Alice", "416 31 60").toString());
		assertEquals("0.0,0.5,100.0", push("Alice", "416 31 -250").toString());
		assertEquals("0.0,-10.0,0.0", push("Alice", "416 260 -33").toString());
		assertEquals("0.0,0.0,0.0", push("Alice", "416 -60 -33").toString());
		assertEquals("0.0,0.0,0.0", push("Alice", "50 31 -33").toString());
		assertEquals("0.0,0.0,0.0", push("Alice", "416 31 -33").toString());
		assertEquals("0.0,100.0,0.0", push("Bob", "450 -60 -19").toString());
		assertEquals("0.0,0.0,0.0", push("Bob", "200 31 -33").toString());
	}
}

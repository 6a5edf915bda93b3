/*
 * Checks the player commands shop, bal and ndhats as Alice. Each test first gives her a known
 * balance through alice. as sends one command and returns only its output. hatStates reads the
 * saved hat table through debughashmaps, where an owned hat shows state 1 and the worn hat shows
 * state 2.
 */
package seltania.naturaldisasters.rewritten;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class PlayerCommandsTest extends PluginTest {

	/** Alice joins with that many coins; what was printed so far is dropped. */
	void alice(int coins) {
		run("join Alice", "as Alice naturaldisasters addmoney " + coins);
		printed();
	}

	/** Alice types /CMD; returns what the server printed. */
	String as(String cmd) {
		run("as Alice " + cmd);
		return printed();
	}

	String hatStates() {
		return as("naturaldisasters debughashmaps playerdatahats");
	}

	@Test
	void shopTakesWaitingPlayersAndSpectatorsButNotPlayersDuringADisaster() {
		alice(0);
		as("shop");
		assertEquals(GameMode.SURVIVAL, player("Alice").getGameMode());
		Location at = player("Alice").getLocation();
		assertEquals("44.0 4.0 -10.5", at.getX() + " " + at.getY() + " " + at.getZ());

		// After 440 ticks a disaster is under way. Bob, who joined late as a spectator, may still
		// enter the shop, while Alice, playing in adventure mode, is refused and stays where she
		// is.
		run("tick 20", "join Bob", "tick 420", "as Bob shop");
		assertEquals(GameMode.SURVIVAL, player("Bob").getGameMode());
		assertEquals(GameMode.ADVENTURE, player("Alice").getGameMode());
		printed();
		assertTrue(as("shop").contains("[to Alice] §cYou may not use the shop while a disaster is happening!"));
		assertEquals(GameMode.ADVENTURE, player("Alice").getGameMode());
	}

	@Test
	void balShowsTheCoins() {
		alice(50);
		assertTrue(as("bal").contains("[to Alice] §6Balance: §b50"));
	}

	@Test
	void ndhatsAloneHintsAndHelpShowsUsage() {
		alice(0);
		assertTrue(as("ndhats").contains("\"/ndhats help\" §6for help"));
		String help = as("ndhats help");
		for (String usage : new String[] { "list", "wear", "buy list", "buy §c<hat name>", "remove" }) {
			assertTrue(help.contains("§6/ndhats " + usage), usage);
		}
	}

	@Test
	void ndhatsBuyListShowsEveryHatWithItsPrice() {
		alice(0);
		String list = as("ndhats buy list");
		assertTrue(list.contains("§c10§f- §6top_hat"));
		assertTrue(list.contains("§c25§f- §6rainbow_hat"));
		assertTrue(list.contains("§c15§f- §6cake_hat"));
		assertTrue(list.contains("§c30§f- §6fire_hat"));
	}

	@Test
	void ndhatsBuyChargesAndSavesOrRefuses() throws Exception {
		alice(35);
		// rainbow_hat costs 25, so 35 coins leave 10. The new balance is also written to
		// playerdata_money.ser under Alice's UUID.
		String bought = as("ndhats buy rainbow_hat");
		assertTrue(bought.contains("§aHat purchased!"));
		assertTrue(bought.contains("Your balance: 10"));
		try (ObjectInputStream in = new ObjectInputStream(
				Files.newInputStream(Paths.get("plugins/naturaldisastersurvival/playerdata_money.ser")))) {
			assertEquals(10, ((Map<?, ?>) in.readObject()).get(player("Alice").getUniqueId()));
		}
		// cake_hat costs 15, more than the 10 left, so it is refused and never recorded as owned.
		assertTrue(as("ndhats buy cake_hat").contains("§cNot enough money!\nYour balance: 10"));
		assertTrue(as("ndhats buy crown").contains("§cInvalid hat name!"));
		assertTrue(as("ndhats buy").contains("§cPlease specify a hat name!"));
		assertTrue(as("ndhats list").contains("§6rainbow_hat"));
		assertFalse(hatStates().contains("cake_hat, 1"));
	}

	@Test
	void ndhatsListShowsOnlyOwnedHats() {
		alice(25);
		as("ndhats buy top_hat");
		as("ndhats buy cake_hat");
		String list = as("ndhats list");
		assertTrue(list.contains("[to Alice] §aYour hats:"));
		assertTrue(list.contains("[to Alice] §6top_hat"));
		assertTrue(list.contains("[to Alice] §6cake_hat"));
		assertFalse(list.contains("rainbow_hat"));
		assertFalse(list.contains("fire_hat"));
	}

	@Test
	void ndhatsWearPutsOnAnOwnedHatAndTakesOffThePreviousOne() {
		alice(25);
		// Wearing a hat that has not been bought is refused.
		assertTrue(as("ndhats wear top_hat").contains("§cHat not owned!"));
		as("ndhats buy top_hat");
		// Hat names match regardless of case, so Cake_Hat and CAKE_HAT both mean cake_hat.
		as("ndhats buy Cake_Hat");
		assertTrue(as("ndhats wear top_hat").contains("[command] minecraft:replaceitem entity Alice armor.head minecraft:iron_hoe"));
		// Each wear puts an iron hoe on the head with the hat name in its data. Wearing cake_hat
		// drops top_hat back to state 1 and sets cake_hat to 2.
		String second = as("ndhats wear CAKE_HAT");
		assertTrue(second.contains("Hat applied!"));
		assertTrue(second.contains("replaceitem entity Alice armor.head minecraft:iron_hoe"));
		assertTrue(second.contains("\\\"cake_hat\\\""));
		assertFalse(second.contains("top_hat"));
		String states = hatStates();
		assertTrue(states.contains("top_hat, 1|"));
		assertTrue(states.contains("cake_hat, 2|"));
	}

	@Test
	void ndhatsRemoveTakesTheHatOffButKeepsItOwned() {
		alice(10);
		as("ndhats buy top_hat");
		as("ndhats wear top_hat");
		// remove puts air on the head but keeps top_hat owned at state 1.
		assertTrue(as("ndhats remove").contains("[command] minecraft:replaceitem entity Alice armor.head air"));
		assertTrue(hatStates().contains("top_hat, 1|"));
		assertTrue(as("ndhats list").contains("§6top_hat"));
	}

	@Test
	void buyingAtExactPriceIsAllowedAndBuyingAnOwnedHatWearsItWithoutCharging() {
		alice(10);
		// A balance of exactly the price, 10 for top_hat, is enough.
		assertTrue(as("ndhats buy top_hat").contains("Your balance: 0"));
		// Buying a hat that is already owned wears it without charging, so the balance stays at 0.
		String again = as("ndhats buy top_hat");
		assertFalse(again.contains("Your balance"));
		assertFalse(again.contains("Not enough money"));
		assertTrue(again.contains("Hat applied!"));
		assertTrue(hatStates().contains("top_hat, 2|"));
		assertTrue(as("bal").contains("§b0"));
	}
}

/*
 * Follows whole rounds on the server: map load, disaster choice, countdown, survivor count,
 * rewards and the next round. The tests also check how the blacklist, the disaster lock, a missing
 * map and a restart change these steps. Tick counts run from Alice's join.
 */
package seltania.naturaldisasters.rewritten;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.GameMode;
import org.junit.jupiter.api.Test;

class RoundTest extends PluginTest {
	@Test
	void aRoundRunsFromMapToRewardsAndStartsTheNext() throws Exception {
		// results-to-file makes the end of a round write nds_log.txt, and lock-disaster fixes the
		// disaster to thunderstorm.
		restartWithConfig("results-to-file", true);
		restartWithConfig("testing.lock-disaster", true);
		run("join Alice", "tick 10");
		assertTrue(printed().contains("Successfully loaded \",\"color\":\"green\",\"bold\":true},{\"text\":\"Arena"));
		assertEquals(GameMode.ADVENTURE, player("Alice").getGameMode());

		// At tick 430 the disaster is announced and the weather turns to thunder.
		run("tick 420");
		String start = printed();
		assertTrue(start.contains("[to Alice] forced"));
		assertTrue(start.contains("{\"text\":\"Thunderstorm\""));
		assertTrue(start.contains("[command] minecraft:weather thunder"));

		// By tick 1430 the countdown has reached 1 second and the survivors have been counted.
		// Alice has been sent to 0 0 0, and the survivals have been saved and logged.
		run("tick 1000");
		String end = printed();
		assertTrue(end.contains("10 seconds"));
		assertTrue(end.contains("1 second\""));
		assertTrue(end.contains("[to Alice] Survivors: 1"));
		assertTrue(end.contains("summon fireworks_rocket"));
		assertEquals("0.0 0.0 0.0", player("Alice").getLocation().toString());
		assertTrue(Files.exists(Paths.get("plugins/naturaldisastersurvival/playerdata_sv.ser")));
		String log = Files.readString(Paths.get("nds_log.txt"));
		assertTrue(log.contains("Disaster: thunderstorm\nMap: arena.nbt\nPlayers who survived this round:\nAlice\n"));

		// Twenty ticks later each survivor receives 1 coin.
		run("tick 20");
		String rewards = printed();
		assertTrue(rewards.contains("[to Alice] Your balance: 1"));
		assertTrue(rewards.contains("summon firework_rocket 0.0 0.0 0.0"));

		// At tick 1630 the next round clears the weather.
		run("tick 180");
		assertTrue(printed().contains("[command] minecraft:weather clear"));
	}

	@Test
	void aMissingMapFileKicksThePlayers() throws Exception {
		// A map name with no .nbt file is reported and Alice is kicked.
		restartWithConfig("maps", "nowhere");
		run("join Alice", "tick 10");
		assertTrue(printed().contains("nowhere.nbt§c, cannot be found."));
		assertNull(player("Alice"));
	}

	@Test
	void eachDisasterRunsToItsEnd() throws Exception {
		// Each pass restarts with only one disaster allowed, so every listed disaster gets a
		// 1900-tick round that must reach its survivor count without an exception.
		for (String disaster : DISASTERS) {
			only(disaster);
			run("join Alice", "tick 1900");
			String round = printed();
			assertTrue(round.contains("[to Alice] Survivors: "), disaster);
			assertFalse(round.contains("generated an exception"), disaster + round);
		}
	}

	@Test
	void blacklistAndLockDecideTheDisaster() throws Exception {
		only("bomb");
		run("join Alice", "tick 440");
		String round = printed();
		assertTrue(round.contains("{\"text\":\"Bomb\""));
		assertTrue(round.contains("[structure] loaded nds:tnt_bomb"));

		// The lock overrides the bomb-only blacklist kept in config.yml, so thunderstorm still
		// runs.
		restartWithConfig("testing.lock-disaster", true);
		run("join Alice", "tick 440");
		round = printed();
		assertTrue(round.contains("{\"text\":\"Thunderstorm\""));
		assertFalse(round.contains("{\"text\":\"Bomb\""));
	}

	@Test
	void survivalRateIsCountedSavedAndPaysMoreWhenFewSurvive() throws Exception {
		restartWithConfig("testing.lock-disaster", true);
		// Bob dies, so 1 of 2 players survives, and Alice is paid 1 coin.
		run("join Alice", "join Bob", "tick 440", "damage Bob 30", "tick 1000", "tick 20");
		assertTrue(printed().contains("[to Alice] Your balance: 1"));

		// After the restart the saved survival data gives a rate of 1 / 2, shown as 50.0%, and the
		// reward rises to 2 coins.
		restart();
		run("join Alice", "join Bob", "move Alice 416 31 -33", "tick 440");
		String rate = printed();
		assertTrue(rate.contains("Survival Rate: "));
		assertTrue(rate.contains("50.0%"));
		assertTrue(rate.contains("1 / 2"));
		run("tick 1020");
		assertTrue(printed().contains("[to Alice] §a+2 coin earned"));
	}

	@Test
	void savedDataSurviveARestart() throws Exception {
		// Bob's 3 survivals, his remembered UUID and Alice's balance after buying the 10-coin hat
		// are saved before the restart. They come back once Alice moves: a balance of 20, the hat
		// and the scoreboard entry.
		run("join Alice", "join Bob", "score survivals Bob 3", "as Alice naturaldisasters sbtohashmap", "quit Bob",
				"as Alice naturaldisasters addmoney 30", "as Alice ndhats buy top_hat");
		restart();
		run("join Alice", "move Alice 416 31 -33", "as Alice bal", "as Alice ndhats list",
				"as Alice naturaldisasters debugolduuids", "as Alice naturaldisasters addscore 0");
		String after = printed();
		assertTrue(after.contains("[to Alice] §6Balance: §b20"));
		assertTrue(after.contains("[to Alice] §6top_hat"));
		assertTrue(after.contains("[to Alice] Key: Bob & Value: "));
		assertEquals(3, player("Alice").getScoreboard().getObjective("sbsurvivals").getScore("Bob").getScore());
	}
}

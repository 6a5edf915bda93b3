/*
 * Exercises the /naturaldisasters admin subcommands. Alice's input goes to the server console
 * through nd, and the tests check printed output, player state, scoreboards, config.yml and files
 * on disk. Each test starts from the fresh server folder that PluginTest builds. Some tests first
 * restart with a changed config value to lock the disaster or to turn off automatic rounds. has
 * checks several expected fragments of one captured output together.
 */
package seltania.naturaldisasters.rewritten;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;

import filesexample.FileServer;

class AdminCommandsTest extends PluginTest {

	/** Alice types /naturaldisasters with each argument line in turn; returns what was printed. */
	String nd(String... args) {
		// Every argument line is sent before printed is read, so the returned text holds all the
		// replies in order and the buffer is left empty.
		for (String a : args) {
			run("as Alice naturaldisasters " + a);
		}
		return printed();
	}

	void has(String out, String... parts) {
		for (String s : parts) {
			// The fragment doubles as the failure message, so a failure names the piece that was
			// missing.
			assertTrue(out.contains(s), s);
		}
	}

	@Test
	void startgameStartsARoundUnlessOneIsInProgress() throws Exception {
		restartWithConfig("game.auto-mode", false);
		run("join Alice");
		// With auto-mode off, startgame is refused right after the join. It is accepted once 2100
		// ticks have passed, and 10 ticks later the map has loaded with Alice at height 31.
		assertTrue(nd("startgame").contains("[to Alice] §4Game is already in progress!"));
		run("tick 2100");
		assertTrue(nd("startgame").contains("[to Alice] §aStarting game!"));
		run("tick 10");
		assertTrue(printed().contains("Successfully loaded"));
		assertEquals(31, player("Alice").getLocation().getY());
	}

	@Test
	void stopBetweenRoundsEndsTheAutomaticLoop() throws Exception {
		restartWithConfig("testing.lock-disaster", true);
		run("join Alice", "tick 1431");
		// stop is sent at tick 1431 of the locked thunderstorm round. Over the next 300 ticks no
		// new map loads and Alice stays at x 0.
		nd("stop");
		run("tick 300");
		assertFalse(printed().contains("Successfully loaded"));
		assertEquals(0, player("Alice").getLocation().getX());
	}

	@Test
	void infoLastdisasterPlayercountAndMaplist() throws Exception {
		restartWithConfig("testing.lock-disaster", true);
		run("join Alice", "tick 360");
		has(nd("info", "lastdisaster", "playercount", "maplist"), "[broadcast] Current game version is 6.9",
				"[to Alice] thunderstorm\n", "Player count: 1", "Command check: true", "[to Alice] arena\n",
				"Working Directory = " + Paths.get("").toAbsolutePath());
	}

	@Test
	void addscoreShowsSavedSurvivalsOrTheEntryOnASidebar() {
		run("join Alice", "score survivals Alice 2");
		// sbtohashmap copies Alice's 2 survivals from the main scoreboard into the saved map, and
		// addscore 0 then shows 2 on sbsurvivals.
		nd("sbtohashmap", "addscore 0");
		assertEquals(2, player("Alice").getScoreboard().getObjective("sbsurvivals").getScore("Alice").getScore());
		// addscore adds to the named entry. Bob's 4 leaves Alice alone, and Alice's 3 raises her
		// from 2 to 5.
		nd("addscore 4 Bob", "addscore 3 Alice");
		Objective o = player("Alice").getScoreboard().getObjective("sbsurvivals");
		assertEquals(5, o.getScore("Alice").getScore());
		nd("addscore 1 Bob");
		// Bob goes from 4 to 5, and the objective is shown in the sidebar slot.
		assertEquals(5, player("Alice").getScoreboard().getObjective("sbsurvivals").getScore("Bob").getScore());
		assertEquals("SIDEBAR", o.getDisplaySlot().name());
	}

	@Test
	void sbtohashmapCopiesMainScoreboardSurvivals() {
		run("join Alice", "score survivals Bob 3");
		has(nd("sbtohashmap", "debughashmaps scoreboardSurvivals"), "[to Alice] Bob, 3",
				"Key: " + Player.offlineUUID("Bob") + " & Value: 3");
	}

	@Test
	void playercannonLaunchesAndExplodesOnlyOutsideGodMode() {
		run("join Alice", "tick 10");
		nd("playercannon");
		// The launch has no upward speed after 18 ticks and has 3 on the 19th. No explosion is
		// printed for this first launch.
		run("tick 18");
		assertEquals(0, player("Alice").getVelocity().getY());
		run("tick 1");
		assertEquals(3, player("Alice").getVelocity().getY());
		assertFalse(printed().contains("[explosion]"));
		run("tick 340");
		nd("playercannon");
		run("tick 19");
		// After 340 more ticks the second launch goes up at 6 and is followed by an explosion.
		assertEquals(6, player("Alice").getVelocity().getY());
		assertTrue(printed().contains("[explosion]"));
	}

	@Test
	void getmoneyOfOnlineAndOfflinePlayersAndDebugolduuids() {
		String bob = Player.offlineUUID("Bob").toString();
		run("join Alice", "join Bob", "as Bob naturaldisasters addmoney 7", "quit Bob");
		// Bob's 7 coins are added while he is online. After he quits, getmoney with his offline
		// UUID still reads them from the hashmap, and debugolduuids lists his remembered name with
		// that UUID.
		has(nd("addmoney 5", "getmoney " + player("Alice").getUniqueId(), "getmoney " + bob, "debugolduuids"),
				"player is online", "Player: Alice", "Coins from func: 5", "Coins from hashmap: 5",
				"player is offline", "UUID: " + bob, "Coins from hashmap: 7", "Key: Bob & Value: " + bob,
				"Old uuids saved: 1");
	}

	@Test
	void getmd5hashShowsTheNameDigest() {
		run("join Alice");
		has(nd("getmd5hash"), "[to Alice] 64489c85dc2fe0787b85cd87214b3810");
	}

	@Test
	void addmoneyWearhatdebugAndCreative() {
		run("join Alice", "join Bob");
		// The hat debug output shows cake_hat with state 2, and creative switches both Alice and
		// Bob.
		has(nd("addmoney 30", "wearhatdebug", "debughashmaps playerdatahats", "creative"), "[to Alice] Your balance: 30",
				"[to Alice] " + player("Alice").getUniqueId(), "cake_hat, 2|");
		assertEquals(GameMode.CREATIVE, player("Alice").getGameMode());
		assertEquals(GameMode.CREATIVE, player("Bob").getGameMode());
	}

	@Test
	void makebarriersAndForceDisasterSandstorm() {
		run("join Alice");
		// makebarriers issues four fill commands that wall in x 410 to 490 and z -3 to -60.
		// forceDisaster starts a sandstorm, and within five ticks falling sand is in the world.
		has(nd("makebarriers", "forceDisaster"), "fill 410 15 -3 490 255 -3 minecraft:barrier\n",
				"fill 490 14 -2 490 255 -60 barrier\n", "fill 490 14 -60 410 255 -60 minecraft:barrier\n",
				"fill 410 14 -60 410 255 -2 barrier\n", "Game barriers created!!", "[sky Alice] 2.0");
		run("tick 5");
		assertTrue(server.getWorld("world").getEntities().stream()
				.anyMatch(e -> e instanceof FallingBlock && ((FallingBlock) e).getMaterial() == Material.SAND));
	}

	@Test
	void configCommandsUpdateConfigYml() throws Exception {
		// Console config commands write the typed values into config.yml as an int, a boolean and
		// a string.
		run("naturaldisasters config-int lobby-x 5", "naturaldisasters config-boolean auto-start true",
				"naturaldisasters config-string maps island");
		Map<String, Object> c = config();
		assertEquals(5, c.get("lobby-x"));
		assertEquals(true, c.get("auto-start"));
		assertEquals("island", c.get("maps"));
		assertTrue(printed().contains("[console] §aUpdated lobby-x to 5 in the config.yml"));
	}

	@Test
	void mapsConfigLoottablesAndUpdateDownload() throws Exception {
		// Serves a copy of the example nds files over HTTPS on port 443. This is where maps,
		// loottables and update fetch their files.
		Path files = Files.createTempDirectory("files");
		Path nds = Files.createDirectory(files.resolve("nds"));
		for (File f : new File("../../stubs/filesexample/files/nds").listFiles()) {
			Files.copy(f.toPath(), nds.resolve(f.getName()));
		}
		HttpsServer s = FileServer.start(files, 443);
		try {
			run("join Alice");
			String out = nd("maps", "config", "loottables", "update");
			assertTrue(Files.exists(Paths.get("world/generated/minecraft/structures/island.nbt")));
			has(out, "[to Alice] File island.nbt", "No update required, you are on latest version.");
			// maps appends island to the configured map list, and the loot table is copied into
			// the datapack byte for byte.
			assertEquals("arena island", config().get("maps"));
			assertEquals(-1, Files.mismatch(nds.resolve("aaa.json"),
					Paths.get("world/datapacks/exampledevdisasters/data/exampledev/loot_tables/chests/aaa.json")));
			// Setting latest.txt to 7.0, above the running 6.9, makes update download latest.jar
			// into plugins.
			Files.writeString(nds.resolve("latest.txt"), "7.0");
			nd("update");
			assertEquals(-1, Files.mismatch(nds.resolve("latest.jar"), Paths.get("plugins/latest.jar")));
		} finally {
			// stop(0) frees the port without waiting, so the next test can bind it again.
			s.stop(0);
		}
	}
}

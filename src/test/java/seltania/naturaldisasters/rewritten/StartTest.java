/*
 * Checks what enabling the plugin does. config.yml gets its defaults, and no round starts until
 * auto-start is set to true and the server restarts. After that the clear-weather command runs at
 * once, and a player who joins enters the loaded map in adventure mode.
 */
package seltania.naturaldisasters.rewritten;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bukkit.GameMode;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

	@Test
	void enableWritesDefaultsAndAutoStartStartsARound() throws Exception {
		Map<String, Object> config = config();
		assertEquals("arena", config.get("maps"));
		assertEquals(false, config.get("auto-start"));
		assertEquals(Map.of("auto-mode", true), config.get("game"));
		assertEquals(false, ((Map<?, ?>) config.get("testing")).get("lock-disaster"));
		String enable = printed();
		assertTrue(enable.contains("naturaldisastersurvival enabled"));
		assertFalse(enable.contains("minecraft:weather clear"));

		restartWithConfig("auto-start", true);
		assertTrue(printed().contains("minecraft:weather clear"));
		run("join Alice", "tick 10");
		assertEquals(GameMode.ADVENTURE, player("Alice").getGameMode());
		assertTrue(printed().contains("Successfully loaded "));
	}
}

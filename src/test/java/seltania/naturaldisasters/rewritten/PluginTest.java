package seltania.naturaldisasters.rewritten;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs the plugin on the stand-in server as its main does, in a fresh server folder made from stubs/server:
 * the working directory the build gives the tests (target/test-server). Console lines go to server.console.
 */
abstract class PluginTest {
	static final Path STARTER = Paths.get("../../stubs/server");
	static final Path CONFIG = Paths.get("plugins/naturaldisastersurvival/config.yml");

	Server server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@BeforeEach
	void start() throws Exception {
		Path here = Paths.get("").toAbsolutePath();
		// Everything under the working directory is deleted next, so run only inside test-server.
		assertEquals("test-server", here.getFileName().toString(), "the server folder is wiped: run the tests with mvn");
		try (Stream<Path> old = Files.walk(here)) {
			// Reverse order deletes children before their folders, because File.delete fails on a
			// folder that is not empty.
			old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(here)).forEach(p -> p.toFile().delete());
		}
		try (Stream<Path> files = Files.walk(STARTER)) {
			// Files.walk lists a folder before its contents, so each folder exists before its
			// files are copied.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = here.resolve(STARTER.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
		stdout = System.out;
		// Autoflush makes every console line land in out at once.
		System.setOut(new PrintStream(out, true));
		server = Server.start();
	}

	@AfterEach
	void stop() {
		server.stop();
		// System.out is restored so that later tests and the build print normally.
		System.setOut(stdout);
	}

	/** Stops the server and starts it again, as a restart does: the plugin's classes load afresh. */
	void restart() throws Exception {
		server.stop();
		server = Server.start();
	}

	/** Sets a config.yml value (dotted path) while the server is stopped, then starts it again. */
	@SuppressWarnings("unchecked")
	void restartWithConfig(String path, Object value) throws Exception {
		server.stop();
		Map<String, Object> top = config();
		Map<String, Object> section = top;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			// Each part but the last must already be a section: "testing.lock-disaster" puts
			// lock-disaster into testing, and a missing section throws.
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
		// The file is written while the server is stopped, so the plugin reads the new value when
		// it starts.
		Files.writeString(CONFIG, new Yaml().dump(top));
		server = Server.start();
	}

	static final List<String> DISASTERS = Arrays.asList("blockstorm", "bomb", "fire2", "water", "get_inside", "lava",
			"mob_invasion", "thunderstorm", "tntrain", "volcano", "5050", "multi-disaster", "tntrun", "meteorshower",
			"murderer", "earthquake", "sandstorm");

	/** Restarts with every disaster but this one blacklisted. */
	void only(String disaster) throws Exception {
		List<String> others = new ArrayList<>(DISASTERS);
		others.remove(disaster);
		// The blacklist is one string of names separated by spaces.
		restartWithConfig("blacklisted-disasters", String.join(" ", others));
	}

	static Map<String, Object> config() throws IOException {
		return new Yaml().load(Files.readString(CONFIG));
	}

	void run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
	}

	/** What the server printed since the last call. */
	String printed() {
		String s = out.toString();
		// Reset, so the next call returns only newer output.
		out.reset();
		return s;
	}

	Player player(String name) {
		return server.getPlayer(name);
	}
}

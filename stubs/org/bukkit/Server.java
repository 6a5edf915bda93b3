// Stand-in for the Bukkit API: the Minecraft server, held in memory: players, the world `world`, the
// scheduler, scoreboards, the plugin from plugin.yml and its commands, and the console lines of design.md.
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final List<String> commands = new ArrayList<>();
	private JavaPlugin plugin;

	/**
	 * Reads plugin.yml from the classpath, loads the plugin's classes in a class loader of their own (as
	 * Bukkit does, so a restart starts them afresh), creates its main class and enables it.
	 */
	@SuppressWarnings("unchecked")
	public static Server start() throws IOException, ReflectiveOperationException {
		Server server = new Server();
		Bukkit.setServer(server);
		ClassLoader parent = Server.class.getClassLoader();
		Map<String, Object> yml;
		try (InputStream in = parent.getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		String main = (String) yml.get("main");
		server.commands.addAll(((Map<String, Object>) yml.get("commands")).keySet());
		String pkg = main.substring(0, main.lastIndexOf('.') + 1);
		ClassLoader loader = new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith(pkg)) {
					return super.loadClass(name, resolve);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
							if (in == null) {
								throw new ClassNotFoundException(name);
							}
							byte[] b = in.readAllBytes();
							c = defineClass(name, b, 0, b.length);
						} catch (IOException e) {
							throw new ClassNotFoundException(name, e);
						}
					}
					return c;
				}
			}
		};
		server.plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		server.plugin.setName((String) yml.get("name"));
		server.pluginManager.addPlugin(server.plugin);
		say("Enabling " + yml.get("name") + " v" + yml.get("version"));
		try {
			server.plugin.onEnable();
			say(yml.get("name") + " enabled");
		} catch (Throwable e) {
			say("Error occurred while enabling " + yml.get("name") + ", it is disabled");
			e.printStackTrace(System.out);
		}
		return server;
	}

	public void stop() {
		plugin.onDisable();
		scheduler.cancelTasks(plugin);
		say(plugin.getName() + " disabled");
	}

	private static void say(String message) {
		System.out.println("[server] " + message);
	}

	/**
	 * A snapshot list here; Bukkit's getOnlinePlayers gives an unmodifiable view that follows
	 * joins and quits.
	 */
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Player getPlayer(UUID uuid) {
		for (Player p : players.values()) {
			if (p.getUniqueId().equals(uuid)) {
				return p;
			}
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		UUID uuid = Player.offlineUUID(name);
		return () -> uuid;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return List.of(world);
	}

	/**
	 * Only printed, never sent to any player; Bukkit's broadcastMessage delivers the message to
	 * each player and returns how many received it, while this returns the player count.
	 */
	public int broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
		return players.size();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	/** A command of the plugin goes to its onCommand; any other is printed, not run. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		String name = words[0].toLowerCase();
		// Unlike Bukkit, which also runs the game's own commands such as summon, this stub returns
		// false for them and only prints the line, so no firework or other command effect appears.
		if (!commands.contains(name)) {
			System.out.println("[command] " + line);
			return false;
		}
		try {
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(System.out);
		}
		return true;
	}

	public void quit(Player p) {
		pluginManager.callEvent(new PlayerQuitEvent(p));
		players.remove(p.getName());
		say(p.getName() + " left the game");
	}

	/** One console line, as design.md's table says. */
	public void console(String line) {
		String[] w = line.trim().split(" +");
		try {
			Player p = w.length > 1 ? players.get(w[1]) : null;
			switch (w[0]) {
			case "join":
				p = new Player(w[1], new Location(world, 0, 64, 0));
				players.put(w[1], p);
				say(w[1] + " joined the game");
				pluginManager.callEvent(new PlayerJoinEvent(p));
				return;
			case "quit":
				quit(p);
				return;
			case "as":
				p.performCommand(line.trim().split(" +", 3)[2]);
				return;
			case "tick":
				for (int i = 0; i < Integer.parseInt(w[1]); i++) {
					scheduler.tick();
					world.tick();
				}
				return;
			case "move":
				Location from = p.getLocation();
				p.teleport(location(w, 2));
				PlayerMoveEvent move = new PlayerMoveEvent(p);
				pluginManager.callEvent(move);
				if (move.isCancelled()) {
					p.teleport(from);
				}
				return;
			case "damage":
				boolean by = w[w.length - 2].equals("by");
				DamageCause cause = w.length > 3 && !w[3].equals("by") ? DamageCause.valueOf(w[3].toUpperCase())
						: by ? DamageCause.ENTITY_ATTACK : DamageCause.CUSTOM;
				double amount = Double.parseDouble(w[2]);
				p.damage(by ? new EntityDamageByEntityEvent(players.get(w[w.length - 1]), p, cause, amount)
						: new EntityDamageEvent(p, cause, amount));
				return;
			case "click":
				pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, location(w, 2).getBlock()));
				return;
			case "use":
				pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
				return;
			case "break":
			case "place":
				Event build = w[0].equals("break") ? new BlockBreakEvent(p) : new BlockPlaceEvent(p);
				pluginManager.callEvent(build);
				if (!build.isCancelled()) {
					location(w, 2).getBlock().setType(w[0].equals("break") ? Material.AIR : Material.matchMaterial(w[5]));
				}
				return;
			case "hold":
				ItemStack item = new ItemStack(Material.matchMaterial(w[2]));
				if (w.length > 3) {
					item.getItemMeta().setLore(new ArrayList<>(Arrays.asList(w[3].split("\\|", -1))));
				}
				p.getInventory().setItem(p.getInventory().getHeldItemSlot(), item);
				return;
			case "slot":
				Inventory inv = p.getOpenInventory() != null ? p.getOpenInventory() : p.getInventory();
				int slot = Integer.parseInt(w[2]);
				InventoryClickEvent click = new InventoryClickEvent(p, inv, slot);
				pluginManager.callEvent(click);
				if (!click.isCancelled()) {
					say(p.getName() + " took " + inv.getItem(slot) + " from slot " + slot);
					inv.setItem(slot, null);
				}
				return;
			case "block":
				if (w.length > 4) {
					location(w, 1).getBlock().setType(Material.matchMaterial(w[4]));
				} else {
					say(w[1] + " " + w[2] + " " + w[3] + " " + location(w, 1).getBlock().getType());
				}
				return;
			case "sign":
				Location at = location(w, 1);
				at.getBlock().setType(Material.OAK_SIGN);
				String[] lines = line.trim().split(" +", 5)[4].split("\\|", -1);
				String[] sign = world.getSignLines(at.getBlockX(), at.getBlockY(), at.getBlockZ());
				for (int i = 0; i < 4; i++) {
					sign[i] = i < lines.length ? lines[i] : "";
				}
				return;
			case "score":
				Scoreboard board = scoreboardManager.getMainScoreboard();
				Objective objective = board.getObjective(w[1]);
				if (objective == null) {
					objective = board.registerNewObjective(w[1], "dummy", w[1]);
				}
				objective.getScore(w[2]).setScore(Integer.parseInt(w[3]));
				return;
			case "status":
				for (Player each : players.values()) {
					say(each.status());
				}
				return;
			default:
				dispatchCommand(console, line.trim());
			}
		} catch (RuntimeException e) {
			say("Could not run \"" + line.trim() + "\": " + e);
		}
	}

	private Location location(String[] w, int from) {
		return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]),
				Double.parseDouble(w[from + 2]));
	}
}

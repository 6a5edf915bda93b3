/*
 * Keeps player money, hat states, survival counts, cached names and old UUID mappings in static
 * maps. All five are persisted by Java serialization to separate .ser files under
 * plugins/naturaldisastersurvival. loadHashMaps replaces each map from its file when that file
 * exists. saveHashMap rewrites every file and runs after each money or hat change. Players without
 * an entry get defaults on first access: a balance of 0, and a hat map copied from the hats
 * template, with any missing hat set to 0.
 */
package seltania.naturaldisasters.rewritten;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/**
 * This class handles HashMaps containing the data of every player, as well as any
 * player methods used in multiple classes.
 */
public class playerDataStorage {

	public static HashMap<UUID, Integer> money = new HashMap<UUID, Integer>();

	public static HashMap<String, UUID> oldUUIDS = new HashMap<String, UUID>();
	/**
	 * UUID to name cache, used by scoreboard to label players who are offline.
	 */
	public static HashMap<UUID, String> UUIDdatabase = new HashMap<UUID, String>();

	/**
	 * Survival counts per UUID, read and updated by scoreboard.
	 */
	public static HashMap<UUID, Integer> scoreboardSurvivals = new HashMap<UUID, Integer>();

	/**
	 * Template of hat names and default states, copied into each new player's hat map.
	 */
	public static HashMap<String, Integer> hats = new HashMap<String, Integer>();
	public static HashMap<UUID, HashMap<String, Integer>> playerdatahats = new HashMap<UUID, HashMap<String, Integer>>();

	public static void addMoney(Player p, int change) throws FileNotFoundException, IOException {

		UUID uuid = p.getUniqueId();

		Logger log = Bukkit.getLogger();

		log.info(uuid.toString());

		// A missing balance counts as 0, so a first call with change 5 leaves 5; a negative change
		// lowers the balance with no floor applied.
		if (!money.containsKey(uuid)) {
			money.put(uuid, 0);
		}

		money.put(uuid, money.get(uuid) + change);

		log.info(money.get(uuid) + "");

		p.spigot().sendMessage(new TextComponent("Your balance: " + getMoney(p)));

		// Writes all five files, not only the money file, on each call.
		saveHashMap();
	}

	public static int getMoney(Player player) {

		UUID uuid = player.getUniqueId();

		// Reading an unknown player inserts a 0 balance in memory; it reaches disk only at the
		// next save.
		if (!money.containsKey(uuid)) {
			money.put(uuid, 0);
		}

		return money.get(uuid);
	}

	public static void initHatData(Player p, String hatname) {

		UUID uuid = p.getUniqueId();

		// New players start from a new map built from the hats template, so later changes to one
		// player's hats leave the template and other players alone.
		if (!playerdatahats.containsKey(uuid)) {

			HashMap<String, Integer> newHats = new HashMap<>(hats);

			playerdatahats.put(uuid, newHats);

		}

		HashMap<String, Integer> playerhats = new HashMap<>(
				playerdatahats.get(uuid));

		playerhats.putAll(playerdatahats.get(uuid));

		// Adds the hat as 0 only if absent; an existing state is kept, and nothing is saved here.
		if (!playerhats.containsKey(hatname)) {
			playerhats.put(hatname, 0);
		}

		playerdatahats.put(uuid, playerhats);

	}

	public static int getSurvivals(Player p) {

		Scoreboard board = p.getScoreboard();

		// Reads an objective named survivals from the player's own scoreboard, a different name
		// from the sbsurvivals objective that scoreboard registers; getObjective returns null when
		// no such objective exists.
		Objective objective = board.getObjective("survivals");

		Score UsersScore = objective.getScore(p.getName());

		int wins = UsersScore.getScore();

		return wins;
	}

	/**
	 * 
	 * @param p       player
	 * @param hatname hat
	 * @param state   new state of the hat
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void changeHatState(Player p, String hatname, int state) throws FileNotFoundException, IOException {

		UUID uuid = p.getUniqueId();

		if (!playerdatahats.containsKey(uuid)) {

			HashMap<String, Integer> newHats = new HashMap<>(hats);

			playerdatahats.put(uuid, newHats);

		}

		HashMap<String, Integer> playerhats = new HashMap<>(
				playerdatahats.get(uuid));

		playerhats.putAll(playerdatahats.get(uuid));

		if (!playerhats.containsKey(hatname)) {
			playerhats.put(hatname, 0);
		}

		playerdatahats.put(uuid, playerhats);
		Logger log = Bukkit.getLogger();
		log.info(playerdatahats.get(uuid).get(hatname) + "");

		// The same set-up as initHatData runs first, so the player's map and the hat key exist
		// here; all files are saved afterwards.
		playerdatahats.get(uuid).put(hatname, state);

		log.info(playerdatahats.get(uuid).get(hatname) + "");
		saveHashMap();
	}

	public static HashMap loadHashMap(String path) {
		try {
			FileInputStream fileIn = new FileInputStream(path);
			ObjectInputStream in = new ObjectInputStream(fileIn);
			chat.world("loading " + path);
			// Raw cast; the caller assigns the result to a typed map, so the file's contents must
			// match that map's key and value types.
			HashMap hashtemp = (HashMap) in.readObject();
			in.close();
			fileIn.close();
			return hashtemp;
		} catch (IOException i) {
			i.printStackTrace();
			return new HashMap();
		} catch (ClassNotFoundException c) {
			System.out.println("Employee class not found");
			c.printStackTrace();
			return new HashMap();
		}
	}

	static boolean fileExists(String path) {

		File tempFile = new File(path);
		boolean exists = tempFile.exists();

		return exists;

	}

	public static void loadHashMaps() {

		// money hashmap load

		String path = "plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_money.ser";

		if (fileExists(path)) {

			money = playerDataStorage.loadHashMap(path);

		}

		// hats hashmap load

		path = "plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_hats.ser";

		if (fileExists(path)) {

			playerdatahats = playerDataStorage.loadHashMap(path);

		}
		// oldUUids load

		path = "plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_olduuids.ser";

		if (fileExists(path)) {

			oldUUIDS = playerDataStorage.loadHashMap(path);

		}

		// scoreboard load

		path = "plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_scoreboard.ser";

		if (fileExists(path)) {

			scoreboardSurvivals = playerDataStorage.loadHashMap(path);

		}

		// uuid cache database

		path = "plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_uuidcache.ser";

		if (fileExists(path)) {

			UUIDdatabase = playerDataStorage.loadHashMap(path);

		}

	}

	/**
	 * Each file is overwritten whole; if one write throws, the files after it keep their old
	 * contents. The directory must already exist, or FileOutputStream throws
	 * FileNotFoundException.
	 */
	public static void saveHashMap() throws FileNotFoundException, IOException {

		// money hashmap

		ObjectOutputStream moneyOut = new ObjectOutputStream(new FileOutputStream(
				"plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_money.ser"));

		moneyOut.writeObject(money);
		moneyOut.close();

		// hats hashmap

		ObjectOutputStream hatsOut = new ObjectOutputStream(new FileOutputStream(
				"plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_hats.ser"));

		hatsOut.writeObject(playerdatahats);
		hatsOut.close();

		// old uuids hashmap

		ObjectOutputStream oldUuidsOut = new ObjectOutputStream(new FileOutputStream(
				"plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_olduuids.ser"));

		oldUuidsOut.writeObject(oldUUIDS);
		oldUuidsOut.close();

		// scoreboard

		ObjectOutputStream scoreboardOut = new ObjectOutputStream(new FileOutputStream(
				"plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_scoreboard.ser"));

		scoreboardOut.writeObject(scoreboardSurvivals);
		scoreboardOut.close();

		// uuid cache database

		ObjectOutputStream uuidCacheOut = new ObjectOutputStream(new FileOutputStream(
				"plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_uuidcache.ser"));

		uuidCacheOut.writeObject(UUIDdatabase);
		uuidCacheOut.close();
	}
}

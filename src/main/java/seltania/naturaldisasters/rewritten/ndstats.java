/*
 * Keeps survival totals per map and per disaster in a 100 by 100 array, indexed by the map's
 * position in gameFunction.maplist and the disaster's position in gameFunction.disasters. calcProb
 * resolves those indices from map and disaster and announces the stored rate. calcPercent then
 * adds a round's result to the same cell and writes the whole array to disk. readArray restores
 * the array at startup when the file exists.
 */
package seltania.naturaldisasters.rewritten;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class ndstats {

	public static String map = null;

	public static String disaster = null;
	/**
	 * Cells start null and are created on first use; both indices must stay below 100.
	 */
	public static survivalChanceValues[][] survivalchance = new survivalChanceValues[100][100];

	public static class survivalChanceValues implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;
		public int survivors = 0;
		public int totalplayers = 0;
	}

	public static survivalChanceValues svFiller = new survivalChanceValues();

	public static int mapNum = 0;
	public static int disasterNum = 0;
	public static int startingPlayers = 0;
	public static float latestChance = 0;

	static void getmapnumber(String mapname) {
		// Linear scan where the last match wins; if no name matches, mapNum keeps its previous
		// value. maplist must be set before this runs.
		for (int i = 0; i < gameFunction.maplist.length; i++) {
			if (gameFunction.maplist[i].equals(mapname)) {
				mapNum = i;
			}
		}
	}

	static void getdisasternumber(String disaster) {

		for (int i = 0; i < gameFunction.disasters.length; i++) {
			if (gameFunction.disasters[i].equals(disaster)) {
				disasterNum = i;
			}
		}
	}

	public static void calcProb() {

		Logger log = Bukkit.getLogger();

		log.info(map + "");
		log.info(disaster + "");

		ndstats.getmapnumber(ndstats.map);
		ndstats.getdisasternumber(ndstats.disaster);

		log.info(mapNum + "");
		log.info(disasterNum + "");

		survivalChanceValues sv = survivalchance[mapNum][disasterNum];
		if (sv == null) {
			sv = new survivalChanceValues();
		}

		if (sv.totalplayers != 0) {

			// Float percentage, e.g. 3 survivors of 12 players gives 25.0; a cell with no players
			// skips the message and leaves latestChance unchanged.
			float chance = 100f * sv.survivors / (sv.totalplayers);

			main.sendCommand(
					"tellraw @p [\"\",{\"text\":\"[NDS] Survival Rate: \",\"color\":\"gold\"},{\"text\":\"" + chance
							+ "%\",\"color\":\"dark_red\",\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\""
							+ sv.survivors + " / " + sv.totalplayers + "\",\"color\":\"gold\"}]}}}]");

			latestChance = chance;
		}

	}

	public static void calcPercent(int survivors) throws IOException {

		// Uses the indices set by the last calcProb call, so calcProb must run for the current map
		// and disaster first.
		survivalChanceValues sv = survivalchance[mapNum][disasterNum];
		if (sv == null) {
			sv = new survivalChanceValues();
		}

		sv.totalplayers += startingPlayers;
		sv.survivors += survivors;

		// Storing back is needed when the cell was null and a new object was made above.
		ndstats.survivalchance[mapNum][disasterNum] = sv;
		chat.world("Survivors: " + survivors);
		saveArray();
	}

	static void saveArray() throws IOException {

		// Serialization
		// Saving of object in a file
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				"plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_sv.ser"));

		// Method for serialization of object
		out.writeObject(survivalchance);

		out.close(); // close the stream

	}

	static boolean fileExists(String path) {

		File tempFile = new File(path);
		boolean exists = tempFile.exists();

		return exists;

	}

	public static void readArray() {

		String path = "plugins" + File.separator + "naturaldisastersurvival" + File.separator + "playerdata_sv.ser";

		if (fileExists(path)) {

			survivalchance = loadArray(path);
		}
	}

	/**
	 * Any read or class failure returns an empty array, so the saved totals are replaced in memory
	 * by an empty table.
	 */
	public static survivalChanceValues[][] loadArray(String path) {
		try {
			FileInputStream fileIn = new FileInputStream(path);
			ObjectInputStream in = new ObjectInputStream(fileIn);
			chat.world("loading " + path);
			survivalChanceValues[][] loaded = (survivalChanceValues[][]) in.readObject();
			in.close();
			fileIn.close();
			return loaded;
		} catch (IOException i) {
			i.printStackTrace();
			return new survivalChanceValues[100][100];
		} catch (ClassNotFoundException c) {
			System.out.println("Employee class not found");
			c.printStackTrace();
			return new survivalChanceValues[100][100];
		}
	}
}

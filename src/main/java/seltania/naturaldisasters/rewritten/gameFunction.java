/*
 * Holds the plugin's shared game state as static fields that other classes read and change
 * directly.
 */
package seltania.naturaldisasters.rewritten;

public class gameFunction {

	public static boolean newScoreboardUUID = true;
	public static boolean disableEnderchests = false;
	public static boolean murdererDisaster = false;
	public static boolean blockstormDisaster = false;
	public static boolean sandstormDisasterHappening = false;
	public static boolean ndsdataLoaded = false;
	public static double gameVersion = 6.9;
	public static String[] maplist = null;
	public static boolean gameLoop = true;
	public static boolean waterHurts = true;
	/**
	 * When true, the player cannon skips its explosion.
	 */
	public static boolean ndsgodmode = false;
	public static boolean deathDetect = true;
	public static boolean multidisasteractive = false;
	public static boolean commandCheck = false;
	public static String disaster = "";
	public static String publicdisaster = "";
	public static String publicdisasterLW = "";
	public static String map = "";
	/**
	 * ndstats stores survival totals by a disaster's position in this array, so reordering or
	 * inserting entries changes which saved totals a disaster reads.
	 */
	public static String disasters[] = { "blockstorm", "bomb", "fire2",
			"water", "get_inside", "lava", "mob_invasion", "thunderstorm",
			"tntrain", "volcano", "5050", "multi-disaster", "tntrun",
			"meteorshower", "murderer", "earthquake" , "sandstorm"};
	public static String forceddisaster = "none";
	public static int waterState = 0;
	public static int lavaState = 0;
}

package seltania.naturaldisasters.rewritten;

/**
 * The hats sold by /ndhats: names, prices in coins, and the index of the last hat.
 */
public class hats {

	public static String[] hatname = { "top_hat", "rainbow_hat", "cake_hat", "fire_hat" };
	public static String[] price = { "10", "25", "15", "30" };
	public static int amount = hatname.length - 1;
}

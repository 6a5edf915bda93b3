/*
 * Summons one firework rocket at a location by building a summon command for main.sendCommand,
 * whose data gives a short lifetime and one explosion with random type, main colour and fade
 * colour.
 */
package seltania.naturaldisasters.rewritten;

import org.bukkit.Location;

public class firework {

	// a firework of random type and colours at the location
	public static void random(Location loc) {
		int type = main.randInt(0, 4);
		int color = main.randInt(0, 16777215);
		int fadeColor = main.randInt(0, 16777215);
		main.sendCommand("summon firework_rocket " + loc.getX() + " " + loc.getY() + " " + loc.getZ()
				+ " {LifeTime:40,FireworksItem:{id:firework_rocket,Count:1,tag:{Fireworks:{Explosions:[{Type:" + type
				+ ",Colors:[I;" + color + "],FadeColors:[I;" + fadeColor + "]}]}}}}");
	}
}

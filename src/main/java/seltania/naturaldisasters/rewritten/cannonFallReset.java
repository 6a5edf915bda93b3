package seltania.naturaldisasters.rewritten;

import org.bukkit.entity.Player;

/**
 * Run every tick after a player cannon launch: resets the fall distance so the flight ends unhurt.
 */
public class cannonFallReset implements Runnable {

	private final Player p;

	public cannonFallReset(Player p) {
		this.p = p;
	}

	@Override
	public void run() {
		// Set to zero each tick, so no fall distance builds up during the flight and the landing
		// deals no fall damage.
		p.setFallDistance(0);
	}
}

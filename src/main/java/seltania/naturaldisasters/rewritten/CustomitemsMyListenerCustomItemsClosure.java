package seltania.naturaldisasters.rewritten;

import org.bukkit.entity.Player;

/**
 * Run every tick after a player cannon launch: resets the fall distance so the flight ends unhurt.
 */
public class CustomitemsMyListenerCustomItemsClosure implements Runnable {

	private final Player p;

	public CustomitemsMyListenerCustomItemsClosure(customitems.MyListenerCustomItems listener, Player p) {
		this.p = p;
	}

	@Override
	public void run() {
		p.setFallDistance(0);
	}
}

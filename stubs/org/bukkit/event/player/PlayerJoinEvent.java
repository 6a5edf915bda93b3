// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
	public PlayerJoinEvent(Player player) {
		super(player);
	}

	/**
	 * Rebuilt from the name on each call, while Bukkit's is settable.
	 */
	public String getJoinMessage() {
		return getPlayer().getName() + " joined the game";
	}
}

// Stand-in for the Bukkit API.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR, PLAYER_LIST, BELOW_NAME
}

package seltania.naturaldisasters.rewritten;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Keeps adventure players inside X 300 to 600, Z -200 to 50 and below Y 250, and spectators above
 * Y -50.
 */
public class playBoundaries {

	public static boolean checkForIllegalPosition = false;

	/**
	 * Adds to the current velocity, deals 5 damage and shows an actionbar message. Each side hit
	 * calls it again, so a corner hit applies two pushes and 10 damage.
	 */
	public static void pushBack(Player p, float xForce, float yForce, float zForce) {

		// push player away from barrier
		Vector vector = p.getVelocity().add(new Vector(xForce, yForce, zForce));
		p.setVelocity(vector);

		// damage player
		p.damage(5);

		// display title message
		main.sendCommand("title " + p.getDisplayName() + " actionbar"
				+ " [\"\",{\"text\":\"Invisible wall hit\",\"color\":\"red\",\"bold\":true,\"underlined\":true}]");
	}

	public static void barrierChecks(Player player) {
		if (checkForIllegalPosition) {
			Location loc = player.getLocation();
			// West barrier
			if (loc.getX() <= 300 && player.getGameMode() == GameMode.ADVENTURE && (loc.getX() >= 100)) {
				pushBack(player, 100, 0.5f, 0);
			}
			// East barrier
			if (loc.getX() >= 600 && player.getGameMode() == GameMode.ADVENTURE) {
				pushBack(player, -100, 0.5f, 0);
			}
			// South barrier
			if (loc.getZ() >= 50 && player.getGameMode() == GameMode.ADVENTURE) {
				pushBack(player, 0, 0.5f, -100);
			}
			// North barrier
			if (loc.getZ() <= -200 && player.getGameMode() == GameMode.ADVENTURE) {
				pushBack(player, 0, 0.5f, 100);
			}
			// Top barrier
			if (loc.getY() >= 250 && player.getGameMode() == GameMode.ADVENTURE) {
				pushBack(player, 0, -10, 0);
			}
			// Bottom barrier - push spectators back up and stop them following a target
			if (loc.getY() <= -50 && player.getGameMode() == GameMode.SPECTATOR) {
				pushBack(player, 0, 100, 0);
				// Clears the spectator target so the player is not pulled straight back down.
				player.setSpectatorTarget(null);
			}
		}
	}
}

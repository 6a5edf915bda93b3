/*
 * Builds one shared sidebar scoreboard with an sbsurvivals objective and fills it from
 * playerDataStorage.scoreboardSurvivals. makeSb must run before addScore. addScore either redraws
 * every stored player's count or changes one named entry, then shows the board to the given
 * player.
 */
package seltania.naturaldisasters.rewritten;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class scoreboard {

	static Scoreboard board;

	public static void makeSb() {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		board = manager.getNewScoreboard();
		Objective objective = board.registerNewObjective("sbsurvivals", "dummy", "§6Survivals");

		objective.setDisplayName("§6Survivals");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	}

	/*
	 * Add score to player who won.
	 *
	 * @param p Player
	 *
	 * @param change amount to change player's score by
	 */

	@SuppressWarnings("deprecation")
	public static void addScore(Player p, int change, String entry) {

		Objective objective = board.getObjective("sbsurvivals");

		objective.setDisplayName("§6Survivals");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);

		// A null entry rebuilds every line and ignores change; online players are labelled by
		// display name, offline ones by the cached name or by unknown player plus the first 8 UUID
		// characters.
		if (entry == null) {

			for (Map.Entry<UUID, Integer> me : playerDataStorage.scoreboardSurvivals.entrySet()) {
				UUID uuid = me.getKey();

				String name = null;

				if (Bukkit.getPlayer(uuid) == null) {

					if (playerDataStorage.UUIDdatabase.containsKey(uuid)) {
						name = playerDataStorage.UUIDdatabase.get(uuid);
					} else {
						name = "unknown player " + uuid.toString().substring(0, 8);
					}

				} else {
					name = Bukkit.getPlayer(uuid).getDisplayName();
				}

				Score score = objective.getScore(name);

				if (!playerDataStorage.scoreboardSurvivals.containsKey(uuid)) {
					playerDataStorage.scoreboardSurvivals.put(uuid, 0);
				}

				score.setScore(me.getValue());
			}

			p.setScoreboard(board);

		}

		else {

			objective.setDisplayName("§6Survivals");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			Score score = objective.getScore(entry);
			// The name is resolved to a UUID; stored wins of 4 with change 1 give 5, which is
			// written to both the sidebar and the map but not saved to disk.
			UUID uuid = Bukkit.getOfflinePlayer(entry).getUniqueId();

			int wins = playerDataStorage.scoreboardSurvivals.getOrDefault(uuid, 0);
			int newscore = wins + change;

			score.setScore(newscore);
			playerDataStorage.scoreboardSurvivals.put(uuid, newscore);

			p.setScoreboard(board);
		}

	}
}

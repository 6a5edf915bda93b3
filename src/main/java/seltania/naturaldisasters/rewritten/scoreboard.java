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

	public static void makeSb() {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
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

		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		Objective objective = board.registerNewObjective("sbsurvivals", "dummy", "§6Survivals");

		objective.setDisplayName("§6Survivals");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);

		if (entry == null) {

			for (Map.Entry me : playerDataStorage.scoreboardSurvivals.entrySet()) {
				UUID uuid = (UUID) me.getKey();

				String name = null;

				if (Bukkit.getPlayer(uuid) == null) {

					if (playerDataStorage.UUIDdatabase.containsKey(uuid)) {
						name = playerDataStorage.UUIDdatabase.get(uuid);
					} else {
						name = "unknown player";
					}

				} else {
					name = Bukkit.getPlayer(uuid).getDisplayName();
				}

				Score score = objective.getScore(name);

				if (!playerDataStorage.scoreboardSurvivals.containsKey(uuid)) {
					playerDataStorage.scoreboardSurvivals.put(uuid, 0);
				}

				score.setScore((Integer) me.getValue());
			}

			p.setScoreboard(board);

		}

		else {

			objective.setDisplayName("§6Survivals");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			Score score = objective.getScore(entry);

			int wins = score.getScore();
			int newscore = wins + change;

			score.setScore(newscore);

			p.setScoreboard(board);
		}

	}
}

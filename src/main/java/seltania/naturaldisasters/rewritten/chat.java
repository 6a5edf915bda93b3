package seltania.naturaldisasters.rewritten;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class chat {

	// send a message to every online player
	public static void world(String message) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.sendMessage(message);
		}
	}
}

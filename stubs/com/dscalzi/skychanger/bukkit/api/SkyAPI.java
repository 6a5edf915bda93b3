// Replacement for the SkyChanger plugin's API: keeps each player's sky value and prints the change.
package com.dscalzi.skychanger.bukkit.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.entity.Player;

public class SkyAPI {
	private final Map<UUID, Float> skies = new HashMap<>();

	public boolean changeSky(Player p, float value) {
		skies.put(p.getUniqueId(), value);
		System.out.println("[sky " + p.getName() + "] " + value);
		return true;
	}
}

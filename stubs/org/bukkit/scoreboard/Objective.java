// Stand-in for the Bukkit API: an objective and its entries' scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	final Map<String, Score> scores = new LinkedHashMap<>();
	private String displayName;
	private DisplaySlot slot;

	public Objective(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	/**
	 * Adds the entry at once, so getEntries lists it before any setScore, unlike Bukkit.
	 */
	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, e -> new Score());
	}
}

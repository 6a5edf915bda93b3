// Stand-in for the Bukkit API: objectives by name.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
	private final Map<String, Objective> objectives = new LinkedHashMap<>();

	/**
	 * The criteria is ignored, while Bukkit's objective keeps it for getCriteria.
	 */
	public Objective registerNewObjective(String name, String criteria, String displayName) {
		if (objectives.containsKey(name)) {
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		}
		Objective objective = new Objective(displayName);
		objectives.put(name, objective);
		return objective;
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Set<String> getEntries() {
		Set<String> entries = new LinkedHashSet<>();
		for (Objective o : objectives.values()) {
			entries.addAll(o.scores.keySet());
		}
		return entries;
	}
}

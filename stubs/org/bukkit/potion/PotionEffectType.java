// Stand-in for the Bukkit API.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType();
}

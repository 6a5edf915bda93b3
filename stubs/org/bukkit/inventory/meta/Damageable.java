// Stand-in for the Bukkit API: an item's damage (durability used).
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
	int getDamage();

	void setDamage(int damage);
}

// Stand-in for the Bukkit API: an event whose effect a handler may stop.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}

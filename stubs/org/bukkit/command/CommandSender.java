// Stand-in for the Bukkit API: who sends a command, and gets its replies.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	default Spigot spigot() {
		return new Spigot(this);
	}

	class Spigot {
		private final CommandSender sender;

		Spigot(CommandSender sender) {
			this.sender = sender;
		}

		public void sendMessage(BaseComponent component) {
			// Only plain text reaches the sender; colours and click or hover actions are dropped,
			// unlike Spigot.
			sender.sendMessage(component.toPlainText());
		}
	}
}

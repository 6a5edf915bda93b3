// Stand-in for the Bukkit API: the base of a plugin's main class, with its config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private FileConfiguration config;

	/**
	 * Bukkit takes the name from plugin.yml; here it stays null until set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	private File configFile() {
		return new File("plugins" + File.separator + name, "config.yml");
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = FileConfiguration.load(configFile());
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}

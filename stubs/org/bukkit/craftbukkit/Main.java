// Stand-in for the Minecraft server's program: starts the stand-in server with the plugin in the current
// folder (the server folder) and reads console lines from standard input until its end or `stop`.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.Server;

public class Main {
	public static void main(String[] args) throws Exception {
		Server server = Server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.isBlank()) {
				server.console(line);
			}
		}
		server.stop();
	}
}

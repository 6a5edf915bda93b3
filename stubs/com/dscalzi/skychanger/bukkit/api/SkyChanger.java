// Replacement for the SkyChanger plugin's API: the entry point that hands out the shared SkyAPI.
package com.dscalzi.skychanger.bukkit.api;

public class SkyChanger {
	private static final SkyAPI API = new SkyAPI();

	public static SkyAPI getAPI() {
		return API;
	}
}

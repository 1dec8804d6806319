// Stand-in for the server API.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	/**
	 * Gives a fresh Player with no permissions, where Bukkit gives an OfflinePlayer.
	 */
	public static Player getOfflinePlayer(String name) {
		return new Player(name);
	}
}

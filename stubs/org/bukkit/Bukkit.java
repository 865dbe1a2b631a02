// Stand-in for Bukkit's static access to the one running server.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	static Server server;

	/**
	 * Returns the server, unlike Bukkit, which returns a BukkitScheduler.
	 */
	public static Server getScheduler() {
		return server;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}
}

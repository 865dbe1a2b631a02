/*
 * Loads the plugin's settings from its config file into static fields when the server enables it,
 * then registers the login listener that reads them. The fields are shared with EventListener, so
 * they are all set before registration; a blank api-key becomes null, which makes the listener
 * send lookups without a key.
 */
package me.pridaren.addressguard;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class AddressGuardPlugin extends JavaPlugin {
	static AddressGuardPlugin PluginInstance;

	static String apiKey;
	static String apiUrl;

	static boolean shouldKickProxyPlayers;
	static boolean shouldKickVpnPlayers;
	static boolean shouldKickOtherPlayers;
	static String proxyKickMessage;
	static String vpnKickMessage;
	static String otherKickMessage;

	@Override
	public void onEnable() {
		// Kept so the listener can schedule its tasks against this plugin.
		PluginInstance = this;
		saveDefaultConfig();
		FileConfiguration config = getConfig();

		apiKey = config.getString("api-key");
		apiUrl = config.getString("api-url");

		shouldKickProxyPlayers = config.getBoolean("kick-proxy-players");
		shouldKickVpnPlayers = config.getBoolean("kick-vpn-players");
		shouldKickOtherPlayers = config.getBoolean("kick-other-players");

		proxyKickMessage = config.getString("kick-proxy-message");
		vpnKickMessage = config.getString("kick-vpn-message");
		otherKickMessage = config.getString("kick-other-message");

		// A key of only whitespace, such as "  ", is treated like a missing key, so no empty key
		// parameter is added to the lookup URL.
		if (apiKey != null) {
			if (apiKey.trim().isEmpty()) {
				apiKey = null;
			}
		}

		getServer().getPluginManager().registerEvents(new EventListener(), this);
	}

	@Override
	public void onDisable() {}
}

/*
 * On each login from a non-local address, looks the address up on a remote API in a background
 * task and logs the connection type it reports. If that type's category is enabled in the config,
 * the player is kicked on the main thread. Every setting comes from the static fields
 * AddressGuardPlugin fills in onEnable.
 */
package me.pridaren.addressguard;

import java.net.InetAddress;
import java.util.logging.Level;

import org.apache.http.client.fluent.Request;
import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.json.JSONObject;

public class EventListener implements Listener {

	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST) //Skips special IPs such as loopback, and link or site local addresses
	public void onPlayerLogin(PlayerLoginEvent event) {
		InetAddress realAddress = event.getRealAddress();

		if (!realAddress.isLoopbackAddress() && !realAddress.isLinkLocalAddress() && !realAddress.isSiteLocalAddress()) {
			// The HTTP call runs off the main server thread so a slow response does not stall the
			// server. This handler never disallows the login, so the player joins first and any
			// kick comes later.
			Bukkit.getScheduler().runTaskAsynchronously(AddressGuardPlugin.PluginInstance, () -> {
				String ipAddress = realAddress.getHostAddress();
				String playerName = event.getPlayer().getName();
				String kickReason = null;

				try {
					String responseJson = Request.Get(AddressGuardPlugin.apiKey == null ? AddressGuardPlugin.apiUrl + ipAddress + "?vpn=1" : AddressGuardPlugin.apiUrl + ipAddress + "?key=" + AddressGuardPlugin.apiKey + "&vpn=1")
							.execute()
							.returnContent()
							.asString();

					JSONObject jsonObject = new JSONObject(responseJson);

					switch (jsonObject.getString("status")) {
						case "warning": {
							String warningMessage = jsonObject.getString("message");
							Bukkit.getLogger().warning("Warning received from ProxyCheck: " + warningMessage);

							// Returning here skips reading the per-address result, so a warning
							// response never leads to a kick.
							return;
						}
						case "error":
						case "denied": {
							String errorMessage = jsonObject.getString("message");
							Bukkit.getLogger().warning("Failed to check Connection for " + playerName + ": " + errorMessage);

							return;
						}
						default: {
							String typeName = jsonObject.getJSONObject(ipAddress).getString("type");

							switch (typeName) {
								case "Residential":
								case "Business": {
									Bukkit.getLogger().info(playerName + " is connecting via a " + typeName + " Connection.");
									break;
								}
								case "Wireless": {
									Bukkit.getLogger().info(playerName + " is connecting via a mobile/cellular Connection.");
									break;
								}
								case "Hosting": {
									Bukkit.getLogger().info(playerName + " is connecting via a company offering hosting services.");
									break;
								}
								case "TOR":
								case "SOCKS":
								case "SOCKS4":
								case "SOCKS4A":
								case "SOCKS5":
								case "SOCKS5H":
								case "Shadowsocks":
								case "HTTP":
								case "HTTPS": {
									Bukkit.getLogger().info(playerName + " is connecting via a " + typeName + " Proxy.");

									// Each category sets kickReason only when its flag is on. A
									// null message also means no kick, because of the null check
									// after the try.
									if (AddressGuardPlugin.shouldKickProxyPlayers) {
										kickReason = AddressGuardPlugin.proxyKickMessage;
									}

									break;
								}
								case "VPN":
								case "OpenVPN": {
									Bukkit.getLogger().info(playerName + " is connecting via a VPN.");

									if (AddressGuardPlugin.shouldKickVpnPlayers) {
										kickReason = AddressGuardPlugin.vpnKickMessage;
									}

									break;
								}
								case "Inference Engine": {
									Bukkit.getLogger().info(playerName + " is connecting via a suspected Proxy.");

									if (AddressGuardPlugin.shouldKickOtherPlayers) {
										kickReason = AddressGuardPlugin.otherKickMessage;
									}

									break;
								}
								case "Compromised Server": {
									Bukkit.getLogger().info(playerName + " is connecting via a Compromised Server.");

									if (AddressGuardPlugin.shouldKickOtherPlayers) {
										kickReason = AddressGuardPlugin.otherKickMessage;
									}

									break;
								}
								// Unrecognised types are logged but never kick.
								default: {
									Bukkit.getLogger().info("Unable to determine Connection type for " + playerName);
									break;
								}
							}
						}
					}
				} catch (Exception exception) {
					// Network, parsing and lookup failures are logged with their stack trace, and
					// the player stays connected.
					Bukkit.getLogger().log(Level.WARNING, "Failed to check Connection type for " + playerName, exception);
				}

				if (kickReason != null) {
					// Copied into an effectively final local because the lambda cannot capture
					// kickReason, which is reassigned above.
					String finalKickReason = kickReason;

					// The kick is scheduled back onto the main thread, where Bukkit expects player
					// actions to run.
					Bukkit.getScheduler().runTask(AddressGuardPlugin.PluginInstance, () -> {
						event.getPlayer().kickPlayer(finalKickReason);
					});
				}
			});
		}
	}
}

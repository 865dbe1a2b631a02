// Stand-in for Bukkit's PlayerLoginEvent: a player logging in from an address.
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;

public record PlayerLoginEvent(Player getPlayer, InetAddress getRealAddress) {}

// Stand-in for Bukkit's Player: a name, and the message it was kicked with, if any.
package org.bukkit.entity;

public class Player {
	private final String name;
	public String kickMessage;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void kickPlayer(String message) {
		kickMessage = message;
	}
}

// Stand-in for the Bukkit server's API, written for this project: not Bukkit's code.
// An online player; an operator holds every permission, anyone else none.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final boolean echo;
	/** Every message this player was sent, oldest first. */
	public final List<String> received = new ArrayList<>();

	public Player(String name, boolean op, boolean echo) {
		this.name = name;
		this.op = op;
		this.echo = echo;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		received.add(message);
		if (echo) {
			System.out.println("[to " + name + "] " + message);
		}
	}
}

// Stand-in for the Bukkit server's API, written for this project: not Bukkit's code.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}

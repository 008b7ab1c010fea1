// Stand-in for the Bukkit server's API, written for this project: not Bukkit's code.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

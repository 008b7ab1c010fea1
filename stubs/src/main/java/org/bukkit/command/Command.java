// Stand-in for the Bukkit server's API, written for this project: not Bukkit's code.
package org.bukkit.command;

public abstract class Command {
	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}

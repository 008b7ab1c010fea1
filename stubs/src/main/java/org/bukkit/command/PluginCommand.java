// Stand-in for the Bukkit server's API, written for this project: not Bukkit's code.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// False is only returned here; Bukkit also sends the command's usage text.
		return executor.onCommand(sender, this, commandLabel, args);
	}
}

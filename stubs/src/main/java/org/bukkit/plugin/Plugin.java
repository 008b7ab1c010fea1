// Stand-in for the Bukkit server's API, written for this project: not Bukkit's code.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	void onEnable();

	Logger getLogger();
}

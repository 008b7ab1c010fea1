// Stand-in for the Bukkit server, written for this project: not Bukkit's code. The host's part: it loads
// plugins from their plugin.yml, keeps the online players, runs typed commands and ticks the scheduler.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final long TICK_NANOS = 50_000_000L;

	private final File pluginsFolder;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> players = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Sends to every joined player and no one else; Bukkit also sends a broadcast to the console,
	 * and only to holders of bukkit.broadcast.user.
	 */
	public int broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
		return players.size();
	}

	/** Loads the plugin whose plugin.yml the loader holds, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public Plugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, PluginCommand> own = new HashMap<>();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			PluginCommand command = new PluginCommand();
			own.put(entry.getKey(), command);
			for (Object alias : (List<Object>) entry.getValue().getOrDefault("aliases", List.of())) {
				own.put(alias.toString(), command);
			}
		}
		commands.putAll(own);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(pluginsFolder, name), own);
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name, boolean op, boolean echo) {
		Player player = new Player(name, op, echo);
		players.add(player);
		return player;
	}

	/** Runs a typed line such as "rb add hi" or "/rb add hi" as the sender. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			Logger.getLogger("Server").log(Level.SEVERE, "Command '" + line + "' threw an exception", e);
			sender.sendMessage("An internal error occurred while running this command.");
		}
	}

	/** Loads the plugin jars given, joins one operator whose messages print here, ticks 20 times a second
	 *  and runs each line typed as that player until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
		Server server = new Server(new File("plugins"));
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		Player player = server.join("Player", true, true);
		BlockingQueue<String> typed = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					typed.add(line);
				}
			} catch (IOException e) {
				Logger.getLogger("Server").log(Level.WARNING, "Standard input failed", e);
			}
			typed.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		System.out.println("Player joined. Type a command (rb list, rb add <message>, ...) or stop.");
		for (long next = System.nanoTime() + TICK_NANOS;; next += TICK_NANOS) {
			for (String line; (line = typed.poll()) != null;) {
				if (line.trim().equals("stop")) {
					return;
				}
				if (!line.isBlank()) {
					server.dispatch(player, line);
				}
			}
			server.getScheduler().tick();
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
		}
	}
}

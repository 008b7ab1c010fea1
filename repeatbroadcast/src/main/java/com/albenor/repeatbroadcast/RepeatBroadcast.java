/*
 * Handles the repeatbroadcast command. With no arguments it prints help; otherwise the first
 * argument picks a subcommand that reads or rewrites the messages, prefix and suffix entries of
 * the plugin config. Every subcommand is gated by the repeatbroadcast.use permission. Changes are
 * set on the in-memory config, written with saveConfig and reloaded, and the scheduled broadcast
 * task picks them up on its next run. Message IDs are zero-based list indexes, the same numbers
 * that list prints.
 */
package com.albenor.repeatbroadcast;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RepeatBroadcast implements CommandExecutor {
	Main plugin;
	
	public RepeatBroadcast(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Holds the text built by the add subcommand; because it is a field shared across calls, it is
	 * reset to empty before each build.
	 */
	String myString = "";

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Read once per command; add, remove and edit change this list and then store it back
		// under the messages key with set.
		List<String> messages = plugin.getConfig().getStringList("messages");
		CommandSender p = sender;
		if (p.hasPermission("repeatbroadcast.use")) {
			if (args.length == 0) {
				//Help page
				p.sendMessage(ChatColor.BLUE + ">>--==" + ChatColor.GOLD + ChatColor.BOLD + "RepeatBroadcast" + ChatColor.BLUE + "==--<<");
				p.sendMessage(ChatColor.GOLD + "/rb" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Brings this page up.");
				p.sendMessage(ChatColor.GOLD + "/rb add <message>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Add a message.");
				p.sendMessage(ChatColor.GOLD + "/rb remove <id>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Remove a message of its ID.");
				p.sendMessage(ChatColor.GOLD + "/rb list" + ChatColor.GRAY + " | " + ChatColor.GREEN + "List all of your messages");
				p.sendMessage(ChatColor.GOLD + "/rb setprefix <prefix>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Set the plugin's prefix.");
				p.sendMessage(ChatColor.GOLD + "/rb setsuffix <suffix>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Set the plugin's suffix.");
				p.sendMessage(ChatColor.GOLD + "/rb edit <id> <message>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Edit a message.");
				p.sendMessage(ChatColor.GOLD + "/rb broadcast <id>" + ChatColor.GRAY + " | " + ChatColor.GREEN + "Force broadcast a message.");
				return true;
			}
			else if (args[0].equalsIgnoreCase("reload")) {
				plugin.reloadConfig();
				p.sendMessage("Successfully reloaded!");
			}
			else if(args[0].equalsIgnoreCase("broadcast")) {
				if(args.length == 1)
				{
					p.sendMessage("Usage: /rb broadcast <id>"); p.sendMessage(ChatColor.GOLD + "Use /rb list to get all the IDs");
				} else{
					String pre = plugin.getConfig().getString("prefix");
					String suf = plugin.getConfig().getString("suffix");
					List<String> message = plugin.getConfig().getStringList("messages");
					// args[1] must be an integer that is a valid index into messages. The message
					// is broadcast at once with the same '&', '$n' and "null" prefix/suffix rules
					// as the scheduled task, and the task's round-robin position is left
					// unchanged.
					int id = Integer.parseInt(args[1]);
					String broadcastMessage = message.get(id).replace('&', (char) 167).replace("$n","\n");
					String prefix = pre.replace('&', (char) 167);
					String suffix = suf.replace('&', (char) 167);
					if(pre.equals("null") && suf.equals("null")){Bukkit.broadcastMessage(broadcastMessage);}
					else if(pre.equals("null")){Bukkit.broadcastMessage(broadcastMessage + suffix);}
					else if(suf.equals("null")){Bukkit.broadcastMessage(prefix + broadcastMessage);}
					else{Bukkit.broadcastMessage(prefix + broadcastMessage + suffix);}
				}
			}
			else if (args[0].equalsIgnoreCase("add")) {
				if (args.length != 1) {
					myString = "";
					// Joins args[1..] with single spaces and no trailing space: "/rb add Hello
					// &aworld" stores "Hello &aworld", and the '&' codes stay raw until the
					// message is shown.
					for (int i = 1; i < args.length; i++) {
						if (i == args.length - 1) {
							String arg = args[i] + "";
							myString += arg;
						} else {
							String arg = args[i] + " ";
							myString += arg;
						}
					}
					messages.add(myString);
					plugin.getConfig().set("messages", messages);
		            p.sendMessage(ChatColor.GOLD + "RepeatBroadcast " + ChatColor.BLUE + ">> " + ChatColor.GREEN + "Message added!");
					plugin.saveConfig();
					plugin.reloadConfig();
					return false;
				} else {
					p.sendMessage("Usage: /rb add <message>");
				}
			}
			else if (args[0].equalsIgnoreCase("remove")) {
				//Remove
				if (args.length != 1) {
					int ID = Integer.parseInt(args[1]);
					// Removes the first entry equal to the text at ID, so among duplicate texts
					// the earliest copy is dropped; later entries shift down one place and their
					// IDs change.
					messages.remove(messages.get(ID));
					plugin.getConfig().set("messages", messages);
					p.sendMessage(ChatColor.GOLD + "RepeatBroadcast " + ChatColor.BLUE + ">> " + ChatColor.GREEN + "Message removed!");
				} else {
					p.sendMessage("Usage: /rb remove <id>");
				}
				// Save and reload also run after the usage message, when nothing was changed.
				plugin.saveConfig();
				plugin.reloadConfig();
			}
			else if (args[0].equalsIgnoreCase("setprefix")) {
				//Prefix
				if (args.length == 1) {
					p.sendMessage("Usage: /rb setprefix <prefix> (Do /rb setprefix null to disable prefix)");
				} else {
					// Only the first word after setprefix is stored and any further words are
					// ignored; the word null turns the prefix off for broadcasts.
					String prefix = args[1];
					plugin.getConfig().set("prefix", prefix);
					if(prefix.equals("null")) {
					p.sendMessage(ChatColor.GOLD + "RepeatBroadcast " + ChatColor.BLUE + ">> " + ChatColor.GOLD + "Prefix removed!");} else{
					p.sendMessage(ChatColor.GOLD + "RepeatBroadcast " + ChatColor.BLUE + ">> " + ChatColor.GOLD + "Prefix set!");
					}
					plugin.saveConfig();
					plugin.reloadConfig();
				}
			}
			else if (args[0].equalsIgnoreCase("setsuffix")) {
				//Suffix
				if (args.length == 1) {
					p.sendMessage("Usage: /rb setsuffix <suffix> (Do /rb setsuffix null to disable suffix)");
				} else {
					String suffix = args[1];
					plugin.getConfig().set("suffix", suffix);
					if(suffix.equals("null")) {
					p.sendMessage(ChatColor.GOLD + "RepeatBroadcast " + ChatColor.BLUE + ">> " + ChatColor.GOLD + "Suffix removed!");} else{
					p.sendMessage(ChatColor.GOLD + "RepeatBroadcast " + ChatColor.BLUE + ">> " + ChatColor.GOLD + "Suffix set!");
					}
					plugin.saveConfig();
					plugin.reloadConfig();
				}
				
			}
			else if (args[0].equalsIgnoreCase("edit")) {
				//Edit
				if (args.length > 1) {
					String newMessage = "";
					// With only an id given, newMessage stays empty and the entry becomes an empty
					// string; ID must be an existing index, since List.set does not grow the list.
					int ID = Integer.parseInt(args[1]);
					for (int i = 2; i < args.length; i++) {
						if (i == args.length - 1) {
							String arg = args[i] + "";
							newMessage += arg + "";
						} else {
						    String arg = args[i] + " ";
							newMessage += arg + "";
						}
					}
						messages.set(ID, newMessage);
						plugin.getConfig().set("messages", messages);
						plugin.saveConfig();
						plugin.reloadConfig();
						p.sendMessage(ChatColor.GOLD + "RepeatBroadcast " + ChatColor.BLUE + ">> " + ChatColor.GREEN + "Message updated!");
						return false;
				} else {
					p.sendMessage("Usage: /rb edit <id> <message>");
				}
			}
			else if (args[0].equalsIgnoreCase("list")) {
				//Display List
				String pre = plugin.getConfig().getString("prefix");
				String suf = plugin.getConfig().getString("suffix");
				String prefix = pre.replace('&', '\247');
				String suffix = suf.replace('&', '\247');
				// Shows the stored prefix and suffix with colours applied; a disabled one appears
				// as the word null.
				p.sendMessage(ChatColor.GOLD + "Prefix: " + prefix + ChatColor.DARK_GRAY + " | " + ChatColor.GOLD + "Suffix: " + suffix);
				// The page defaults to 1 when no number is given, and messageList numbers entries
				// from 0 so they match the IDs used by remove, edit and broadcast.
				plugin.messageList(p, messages, args.length > 1 ? Integer.parseInt(args[1]) : 1, 0);
				return false;
			}
		} else {
			p.sendMessage("You do not have permission 'repeatbroadcast.use'.");
		}
		return false;
	}

}

package com.albenor.repeatbroadcast;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitScheduler;

public class BroadcastTask {
	
	Main plugin;
	
	public BroadcastTask(Main plugin) {
		this.plugin = plugin;
	}
	
	int count = 0;
	void runBroadcast() {
		Long delayI = plugin.getConfig().getLong("delay");
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		if(plugin.getConfig().getBoolean("random") == true) {
			scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					List<String> message = plugin.getConfig().getStringList("messages");
					String pre = plugin.getConfig().getString("prefix");
					String suf = plugin.getConfig().getString("suffix");
					Random rand = new Random();
					int Low = 0;
					int High = message.size();
					int R = rand.nextInt(High-Low)+Low;
					String broadcastMessage = message.get(R).replace('&', (char) 167).replace("$n","\n");
					String prefix = pre.replace('&', (char) 167);
					String suffix = suf.replace('&', (char) 167);
					if(pre.equals("null") && suf.equals("null")){Bukkit.broadcastMessage(broadcastMessage);}
					else if(pre.equals("null")){Bukkit.broadcastMessage(broadcastMessage + suffix);}
					else if(suf.equals("null")){Bukkit.broadcastMessage(prefix + broadcastMessage);}
					else{Bukkit.broadcastMessage(prefix + broadcastMessage + suffix);}
				}
			}, 0, delayI);
		}else{
			scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					List<String> message = plugin.getConfig().getStringList("messages");
					String pre = plugin.getConfig().getString("prefix");
					String suf = plugin.getConfig().getString("suffix");
					String broadcastMessage = message.get(count).replace('&', (char) 167).replace("$n","\n");
					String prefix = pre.replace('&', (char) 167);
					String suffix = suf.replace('&', (char) 167);
					if(count + 1 >= message.size()){count = 0;}else {count++;}
					if(pre.equals("null") && suf.equals("null")){Bukkit.broadcastMessage(broadcastMessage);}
					else if(pre.equals("null")){Bukkit.broadcastMessage(broadcastMessage + suffix);}
					else if(suf.equals("null")){Bukkit.broadcastMessage(prefix + broadcastMessage);}
					else{Bukkit.broadcastMessage(prefix + broadcastMessage + suffix);}
				}
			}, 0, delayI);
		}
	}
}

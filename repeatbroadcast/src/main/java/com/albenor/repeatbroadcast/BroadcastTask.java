/*
 * Schedules a repeating server task that, from the first tick and then every delay ticks, picks a
 * message from the config's messages list and broadcasts it. The random flag chooses between a
 * random pick and round-robin order. '&' codes become the chat colour character and '$n' becomes a
 * line break, and the configured prefix and suffix are added. Config values are re-read on every
 * run, so command edits show at the next broadcast, but delay is read only once, when the task is
 * scheduled. The count field carries the round-robin position between runs.
 */
package com.albenor.repeatbroadcast;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitScheduler;

//Here we run all the code that takes our configuration and broadcasts it ingame

public class BroadcastTask {
	
	Main plugin;

	public BroadcastTask(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Round-robin position of the next message; it survives between runs and is only read and
	 * written inside the sync task.
	 */
	int count = 0;
	
	/**
	 * Every call registers a new repeating task and discards the returned task id, so each call
	 * adds another independent broadcast loop.
	 */
	void runBroadcast() {
		final long delayI = plugin.getConfig().getLong("delay");
		
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		if (plugin.getConfig().getBoolean("random") == true) {
	       	scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() { 
               public void run() {
    			   List<String> message = plugin.getConfig().getStringList("messages");
    			   // Returning here keeps rand.nextInt from being given a bound of zero when the
    			   // list is empty.
    			   if (message.isEmpty()) {
    				   return;
    			   }
    			   String pre = plugin.getConfig().getString("prefix");
   				   String suf = plugin.getConfig().getString("suffix");
   				   Random rand = new Random();
   				   int Low = 0;
   				   int High = message.size();
   				   // Picks an index in 0..size-1: with 4 messages nextInt(4) yields 0 to 3, and
   				   // each draw is independent, so the same message can come twice in a row.
   				   int R = rand.nextInt(High-Low) + Low;
   				   String broadcastMessage = message.get(R).replace('&', '\247');
   				   String broadcastMessage1 = broadcastMessage.replace("$n", "\n");
		           String prefix = pre.replace('&', '\247');
		           String suffix = suf.replace('&', '\247');
				   // The literal string "null" in the config marks a disabled prefix or suffix;
				   // the raw values are tested, before '&' replacement.
				   if (pre.equals("null") && suf.equals("null")) {
					   Bukkit.broadcastMessage(broadcastMessage1);
				   } else if (pre.equals("null")) {
					   Bukkit.broadcastMessage(broadcastMessage1+suffix);
				   } else if (suf.equals("null")) {
					   Bukkit.broadcastMessage(prefix+broadcastMessage1);
				   } else {
					   Bukkit.broadcastMessage(prefix+broadcastMessage1+suffix);
				   }
                }
	       	}, 0L, delayI);
		} else {
			scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				   public void run() {
	    			   List<String> message = plugin.getConfig().getStringList("messages");
	    			   String pre = plugin.getConfig().getString("prefix");
	   				   String suf = plugin.getConfig().getString("suffix");
	   				   // The list may have shrunk since the last run
	   				   if (count >= message.size()) {
	   					   count = 0;
	   				   }
	   				   if (message.isEmpty()) {
	   					   return;
	   				   }
	   				   String broadcastMessage = message.get(count).replace('&', '\247');
	   				   String broadcastMessage1 = broadcastMessage.replace("$n", "\n");
			           String prefix = pre.replace('&', '\247');
			           String suffix = suf.replace('&', '\247');
	    			   // Advances after reading: with 3 messages and count 2, index 2 is sent and
	    			   // count wraps to 0 for the next run.
	    			   if (count + 1 >= message.size()) {
	    			   	   count = 0;
	    			   } else {
					   	   count += 1;
	    			   }
					   if (pre.equals("null") && suf.equals("null")) {
						   Bukkit.broadcastMessage(broadcastMessage1);
					   } else if (pre.equals("null")) {
						   Bukkit.broadcastMessage(broadcastMessage1+suffix);
					   } else if (suf.equals("null")) {
						   Bukkit.broadcastMessage(prefix+broadcastMessage1);
					   } else {
						   Bukkit.broadcastMessage(prefix+broadcastMessage1+suffix);
					   }
				   }
			}, 0L, delayI);
		}
	}
}

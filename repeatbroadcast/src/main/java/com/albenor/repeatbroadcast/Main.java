package com.albenor.repeatbroadcast;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {
	private static Plugin Main;
	
	/**
	 * Built with this before onEnable; it reads the config only when runBroadcast runs.
	 */
	BroadcastTask broadcast = new BroadcastTask(this);
	@Override
	public void onEnable() {
		Main = this;
		this.getLogger().info("RepeatBroadcast by Kestrelwing has been enabled");
		this.getCommand("repeatbroadcast").setExecutor(new RepeatBroadcast(this));
		this.saveDefaultConfig();
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        // Broadcasting starts 120 ticks after enable. The repeating task has no initial delay.
        scheduler.scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
            	broadcast.runBroadcast();
            }
        }, 120L);
	}
	
    /**
     * Number of message lines on a single list page.
     */
    private final int contentLinesPerPage = 7;


	/**
	 * Format message list variables and print list
	 * 
	 * @param sender the entity who've sent command
	 * @param list of list items
	 * @param page to show
	 * @param countAll unused
	 */
public void messageList(CommandSender sender, List<String> list, int page, int countAll) {
    int pageCount = 1;
    /**
     * Calculate amount of pages for list.
     */
    if (list.size() % contentLinesPerPage == 0) {
      if (list.size() > 0)
        pageCount = list.size() / contentLinesPerPage;
    } else {
      pageCount = list.size() / contentLinesPerPage + 1;
    }
    /**
     * Can only show page if there is the requested page in list.
     */
    if (page <= pageCount) {
      sender.sendMessage(ChatColor.GREEN + "There are " + list.size() + " messages." + " ▏ Page " + page + " / " + pageCount);
      if (!list.isEmpty()) {
      	  int i = 0;
      	  int k = 0;
      	  page--;
          for (String entry : list) {
        	  k++;
              // Shows positions page*7+1 to page*7+7, with page now 0-based, so page 2 lists ids 7
              // to 13. The id is the list index that remove, edit and broadcast take.
              if (page * contentLinesPerPage + i + 1 == k && k != page * contentLinesPerPage + contentLinesPerPage + 1) {
                  i++;
                  int id = k - 1;
                  sender.sendMessage(ChatColor.BLUE + "" + id + " " + entry.replace('&', (char) 167));
        	  }
          }
         }

    } else {
      sender.sendMessage(ChatColor.YELLOW + "There are only " + ChatColor.WHITE + pageCount + ChatColor.YELLOW + " pages!");
    }
  }
}

package com.albenor.repeatbroadcast;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {
	private static Plugin Main;
	
	BroadcastTask broadcast = new BroadcastTask(this);
	@Override
	public void onEnable() {
		Main = this;
		this.getLogger().info("RepeatBroadcast by Kestrelwing has been enabled");
		this.getCommand("repeatbroadcast").setExecutor(new RepeatBroadcast(this));
		this.saveDefaultConfig();
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        scheduler.scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
            	broadcast.runBroadcast();
            }
        }, 120L);
	}
}

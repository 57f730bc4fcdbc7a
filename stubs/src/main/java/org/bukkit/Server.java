// Stand-in for the Bukkit API's org.bukkit.Server: the members that Main and Bukkit call.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	Player getPlayer(String name);

	void broadcastMessage(String message);

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	ConsoleCommandSender getConsoleSender();
}

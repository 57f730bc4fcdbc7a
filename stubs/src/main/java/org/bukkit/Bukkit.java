// Stand-in for the Bukkit API's org.bukkit.Bukkit: the static calls that Main makes, handed on to
// the server that standin.StandInServer sets.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	private static Server server;

	private Bukkit(){
	}

	public static Server getServer(){
		return server;
	}

	public static void setServer(Server server){
		Bukkit.server = server;
	}

	public static ConsoleCommandSender getConsoleSender(){
		return server.getConsoleSender();
	}

	public static PluginManager getPluginManager(){
		return server.getPluginManager();
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title){
		return new Inventory(size, title);
	}
}

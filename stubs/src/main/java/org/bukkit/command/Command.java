// Stand-in for the Bukkit API's org.bukkit.command.Command: a command named as in plugin.yml.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
}

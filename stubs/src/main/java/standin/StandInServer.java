// A stand-in for a Bukkit server, which no registry here serves: it loads one plug-in from its jar,
// enables it, and then plays the host's part from console lines, printing what each player and the
// console receive. See README.md for the lines it reads.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	private final PrintStream out;
	private final ConsoleCommandSender console;
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<String, OnlinePlayer>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
	private long tick;
	private int taskCount;
	private JavaPlugin plugin;
	private Map<String, Object> commands;

	public StandInServer(PrintStream out){
		this.out = out;
		this.console = message -> out.println("[console] " + message);
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception{
		StandInServer server = new StandInServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.load(new File(args[0]), new File("plugins"));
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	// A plug-in that fails to load or enable stops this with its error.
	@SuppressWarnings("unchecked")
	public void load(File jar, File pluginsFolder) throws Exception{
		PluginClassLoader loader = new PluginClassLoader(jar, pluginsFolder);
		commands = (Map<String, Object>) loader.description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) loader.description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	// A line that fails is reported, and the server goes on with the next.
	public void run(BufferedReader in) throws Exception{
		for(String line; (line = in.readLine()) != null;){
			try{
				handle(line.trim());
			}catch(Exception e){
				e.printStackTrace(out);
			}
		}
	}

	private void handle(String line) throws Exception{
		String[] words = line.split("\\s+");
		switch(words[0]){
		case "join":
			players.put(words[1].toLowerCase(), new OnlinePlayer(words[1]));
			break;
		case "quit":
			players.remove(words[1].toLowerCase());
			break;
		case "click":
			click(online(words[1]), Integer.parseInt(words[2]));
			break;
		case "give":
			give(online(words[1]), Material.valueOf(words[2]));
			break;
		case "tick":
			passTicks(Long.parseLong(words[1]));
			break;
		default:
			if(line.startsWith("/")){
				dispatch(console, line);
			}else if(words.length > 1 && words[1].startsWith("/")){
				dispatch(online(words[0]), line.substring(words[0].length()).trim());
			}else if(!line.isEmpty()){
				out.println("Unknown line: " + line);
			}
		}
	}

	private OnlinePlayer online(String name){
		OnlinePlayer player = players.get(name.toLowerCase());
		if(player == null){
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void dispatch(CommandSender sender, String line){
		String[] words = line.substring(1).split("\\s+");
		for(String name : commands.keySet()){
			if(name.equalsIgnoreCase(words[0])){
				plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: /" + words[0]);
	}

	private void click(OnlinePlayer player, int slot) throws Exception{
		Inventory inventory = player.open;
		if(inventory == null){
			throw new IllegalStateException(player.name + " has no inventory open");
		}
		// As in Bukkit, the slots after those of the open inventory are the player's own.
		Inventory clicked = slot < inventory.getSize() ? inventory : player.inventory;
		int index = slot < inventory.getSize() ? slot : slot - inventory.getSize();
		InventoryClickEvent event = new InventoryClickEvent(player, inventory, clicked.getItem(index));
		for(Map.Entry<Method, Listener> handler : handlers.entrySet()){
			if(handler.getKey().getParameterTypes()[0].isInstance(event)){
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
		if(!event.isCancelled() && clicked.getItem(index) != null){
			out.println("[" + player.name + "] takes " + clicked.getItem(index).getType() + " from slot " + slot);
			clicked.setItem(index, null);
		}
	}

	// The item has no name, as one that a player picks up.
	private void give(OnlinePlayer player, Material type){
		for(int i = 0; i < player.inventory.getSize(); i++){
			if(player.inventory.getItem(i) == null){
				player.inventory.setItem(i, new ItemStack(type, 1));
				return;
			}
		}
	}

	private void passTicks(long count){
		long end = tick + count;
		// Scheduled tasks run only when a tick line moves time forward, each at its due tick and
		// in order; a real server's clock ticks on its own.
		while(!tasks.isEmpty() && tasks.firstKey() <= end){
			Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
			tick = due.getKey();
			for(Runnable task : due.getValue()){
				task.run();
			}
		}
		tick = end;
	}

	@Override
	public Player getPlayer(String name){
		// Matches only a whole name, ignoring case, where Bukkit's getPlayer also accepts the
		// start of an online player's name.
		return players.get(name.toLowerCase());
	}

	@Override
	public void broadcastMessage(String message){
		for(OnlinePlayer player : players.values()){
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	@Override
	public BukkitScheduler getScheduler(){
		return this;
	}

	@Override
	public PluginManager getPluginManager(){
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender(){
		return console;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin){
		// Only public methods are searched here, where Bukkit also registers the listener class's
		// non-public handlers. A second listener of the same class replaces the first in this map.
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1){
				handlers.put(method, listener);
			}
		}
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay){
		List<Runnable> due = tasks.get(tick + delay);
		if(due == null){
			due = new ArrayList<Runnable>();
			tasks.put(tick + delay, due);
		}
		due.add(task);
		return ++taskCount;
	}

	private class OnlinePlayer implements Player {

		private final String name;
		// As on a server in offline mode, a name gets the same UUID each time it joins.
		private final UUID id;
		private Inventory open;
		private final Inventory inventory = new Inventory(36, "Inventory");

		OnlinePlayer(String name){
			this.name = name;
			this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public String getName(){
			return name;
		}

		@Override
		public UUID getUniqueId(){
			return id;
		}

		@Override
		public void sendMessage(String message){
			out.println("[" + name + "] " + message);
		}

		@Override
		public void openInventory(Inventory inventory){
			open = inventory;
			out.println("[" + name + "] opens \"" + inventory.getName() + "\"");
			for(int i = 0; i < inventory.getSize(); i++){
				ItemStack item = inventory.getItem(i);
				if(item != null){
					out.println("  " + i + ": " + item.getAmount() + " " + item.getType() + " \"" + item.getItemMeta().getDisplayName() + "\" " + item.getItemMeta().getLore());
				}
			}
		}

		@Override
		public void closeInventory(){
			if(open != null){
				out.println("[" + name + "] closes \"" + open.getName() + "\"");
				open = null;
			}
		}
	}
}

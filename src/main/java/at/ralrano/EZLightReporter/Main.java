/*
 * Lets players report online players through a one-row chest menu, keeps a per-name report count
 * in the plugin config and broadcasts each report. The report command looks up an online player
 * and opens a menu titled "Reporting <name>" whose items carry fixed display names. The click
 * listener recognises the menu by that title prefix, maps the clicked item's display name to a
 * category, and recovers the reported name from the title. After a report, the reporter's UUID
 * goes into a cooldown set that both the command and the click handler check, and a delayed task
 * removes it after cooldownDuration seconds.
 */
package at.ralrano.EZLightReporter;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener, so onCommand and onInventoryClick share the
 * cooldown set and the config.
 */
public class Main extends JavaPlugin implements Listener{

	/**
	 * Evaluated when the instance is constructed, before onEnable runs. Only the startup console
	 * message uses prefixSet; every other message re-reads and translates the prefix from the
	 * config when it is sent.
	 */
	String prefixSetNoColour = getConfig().getString("prefix");
	/**
	 * Turns '&' colour codes into '§' codes, so a configured prefix of "&6[Report] " becomes
	 * "§6[Report] ".
	 */
	String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
	
	/**
	 * Holds the UUIDs of players who reported recently. An entry is added after each report and
	 * removed by a scheduled task; while it is present it blocks both /report and menu clicks.
	 */
	private HashSet<UUID> cooldown = new HashSet<UUID>();
	
	/**
	 * Cooldown in seconds; the 60 holds only until onEnable replaces it with cooldown-seconds from
	 * the config.
	 */
	private int cooldownDuration = 60;
	
	/**
	 * The order matters here: config defaults are written and reloaded before cooldown-seconds is
	 * read, and the listener is registered before any menu can be opened.
	 */
	public void onEnable(){
		
		// A failure to start metrics is only printed to standard output, so startup carries on.
		try {
		    org.spigotmc.Metrics metrics = new org.spigotmc.Metrics();
		    metrics.start();
		} catch (IOException e) {
		    System.out.println("Error Submitting stats!");
		}
		
		Bukkit.getConsoleSender().sendMessage(prefixSet + "Developed by sampledev");
		
		// saveDefaultConfig writes the bundled config.yml only when none exists, and reloadConfig
		// then reads the file from disk, so the value read below comes from that file.
		saveDefaultConfig();
		reloadConfig();
		
		// Registers onInventoryClick; without it, clicks in the menu would never record a report.
		Bukkit.getPluginManager().registerEvents(this, this);
		
		// getInt returns 0 when the key is missing, which would give the cooldown task a delay of
		// zero ticks.
		this.cooldownDuration = this.getConfig().getInt("cooldown-seconds");
	}
	
	/**
	 * Every path returns true, so Bukkit never prints the plugin.yml usage text; usage and error
	 * messages are sent here instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		
		// Console and command-block senders are refused before the command name is even checked.
		if(!(sender instanceof Player)){
			String prefixSetNoColour = getConfig().getString("prefix");
			String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
			
			sender.sendMessage(prefixSet + "§7§lOnly players can report other players!");
			return true;
		}

		Player p = (Player) sender;

		if(cmd.getName().equalsIgnoreCase("report")){
			
			if(args.length == 0){
				String prefixSetNoColour = getConfig().getString("prefix");
				String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
				
				p.sendMessage(prefixSet + "§7§lUse: /report [Player]");
				return true;
			}
			
			// Only /report with no arguments shows the usage first; with any arguments, a player on
			// cooldown gets this message.
			if(cooldown.contains(p.getUniqueId())){
				String prefixSetNoColour = getConfig().getString("prefix");
				String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
				
				p.sendMessage(prefixSet + "§7§lYou may only use /report every " + cooldownDuration + " seconds!");
				return true;
			}
			
			// With two or more arguments nothing is sent, and control falls through to return
			// true.
			if(args.length == 1){
				
				// getPlayer only finds online players, so an offline name takes the not-found
				// branch.
				Player target = Bukkit.getServer().getPlayer(args[0]);
				if(target != null){

					// The title is the only link to the click handler: it must start with
					// "Reporting ", and the text after that prefix (args[0] as typed) becomes the
					// reported name and config key. A null holder with size 9 gives a single row.
					Inventory inv = Bukkit.createInventory(null, 9, "Reporting " + args[0]);
					
					// Each display name, colour codes included, is the exact string
					// onInventoryClick compares against. Changing one here without its twin there
					// leaves that item recording nothing.
					ItemStack Hacking = createItem("§b§lHacking", "Click to report " + args[0] + " for Hacking.", Material.IRON_BARDING);
					ItemStack Spamming = createItem("§2§lSpamming", "Click to report " + args[0] + " for Spamming", Material.LEATHER);
					ItemStack Glitching = createItem("§e§lGlitching", "Click to report " + args[0] + " for Glitching", Material.ENDER_PEARL);
					ItemStack Advertising = createItem("§6§lAdvertising", "Click to report " + args[0] + " for Advertising", Material.PAPER);
					ItemStack Abuse = createItem("§7§lAbuse", "Click to report " + args[0] + " for Abuse", Material.COMPASS);
					ItemStack Threats = createItem("§d§lThreats", "Click to report " + args[0] + " for Threats", Material.IRON_DOOR);
					ItemStack Disrespect = createItem("§c§lDisrespect", "Click to report " + args[0] + " for Disrespect", Material.DIAMOND);
					ItemStack Impersonation = createItem("§8§lImpersonation", "Click to report " + args[0] + " for Impersonation", Material.IRON_INGOT);
					ItemStack Other = createItem("§2§lOther", "Click to report " + args[0] + " for Other", Material.BOOK);

					// Slots 0 to 8 fill the single row. The order only affects layout, since
					// clicks are matched by display name, not by slot.
					inv.setItem(0, Hacking);
					inv.setItem(1, Spamming);
					inv.setItem(2, Glitching);
					inv.setItem(3, Advertising);
					inv.setItem(4, Abuse);
					inv.setItem(5, Threats);
					inv.setItem(6, Disrespect);
					inv.setItem(7, Impersonation);
					inv.setItem(8, Other);
					
					p.openInventory(inv);
					
					return true;
				}else{
					
					String prefixSetNoColour = getConfig().getString("prefix");
					String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
					p.sendMessage(prefixSet + "§7§lPlayer: " + ChatColor.RED + ChatColor.BOLD + args[0] + " §7§lnot found!");
					
					return true;
				}
			}
			return true;
		}
		
		// Reached only for commands other than report that are routed to this plugin.
		return true;
	}

	/**
	 * Builds a stack of one item with the given display name and a single lore line.
	 */
	private ItemStack createItem(String name, String lore, Material material){
		// MaterialData with no data value gives the material's default variant, and toItemStack(1)
		// sets the amount to one.
		ItemStack item = new MaterialData(material).toItemStack(1);
		
		 ItemMeta meta = item.getItemMeta();
		 meta.setDisplayName(name);
		 meta.setLore(Arrays.asList(lore));
		
		 item.setItemMeta(meta);
		
		return item;
	}
	
	/**
	 * Runs for every inventory click on the server, so the title check below filters out all other
	 * inventories.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		
		// getWhoClicked returns a HumanEntity; the cast assumes the clicker is a Player.
		final Player p = (Player) e.getWhoClicked();

		// Any inventory whose title starts with "Reporting " is treated as the report menu.
		if(e.getInventory().getName().startsWith("Reporting ")){
		
			// A click by a player on cooldown is cancelled, so no item can be taken, and the menu
			// closes. The message states the full configured duration, not the time remaining.
			if(cooldown.contains(p.getUniqueId())){
				
				String prefixSetNoColour = getConfig().getString("prefix");
				String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
				p.sendMessage(prefixSet + "§c§lYou cannot report someone for another " + cooldownDuration + " seconds!");
				e.setCancelled(true);
				p.closeInventory();
				return;
			}else{
			
				// Clicks on empty slots and on items without a display name are ignored.
				if(e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()){
					// Hacking branch, the pattern for the eight below. It strips the title prefix
					// to get the name, increments and saves that name's count, and broadcasts the
					// report. It then starts the cooldown, cancels the click and closes the menu.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§b§lHacking")){
						
						// For the title "Reporting Steve" this yields "Steve".
						String name = e.getInventory().getName().replace("Reporting ", "");
						
						// getInt returns 0 for a name never reported, so the first report stores
						// 1, and a stored 2 becomes 3. The key is the name followed by
						// ".reported-count", so each name becomes a top-level config section.
						int reportcount = getConfig().getInt(name + ".reported-count");
						
						getConfig().set(name + ".reported-count", reportcount+1);
						// The whole config file is written on every report, so counts survive a
						// restart.
						saveConfig();
						
						String prefixSetNoColour = getConfig().getString("prefix");
						String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
						
						Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " for §b§lHacking.");
					
						// Copied into a final local so the anonymous Runnable can capture it.
						final UUID uuid = p.getUniqueId();
						cooldown.add(uuid);
						
						// The delay is in server ticks at 20 per second, so 60 seconds gives 1200
						// ticks. The task runs on the main server thread, the same thread that
						// fires this click event, so the set is never changed from two threads at
						// once.
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
							public void run(){
								cooldown.remove(uuid);
							}
						}, cooldownDuration * 20L);
						// Cancelling keeps the clicked item in the menu instead of letting it move
						// into the player's inventory.
						e.setCancelled(true);
						p.closeInventory();
						return;
					}else{
						
						// Each following branch repeats the Hacking steps and differs only in the
						// compared display name and the category named in the broadcast.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§2§lSpamming")){
							
							String name = e.getInventory().getName().replace("Reporting ", "");
							
							int reportcount = getConfig().getInt(name + ".reported-count");
							
							getConfig().set(name + ".reported-count", reportcount+1);
							saveConfig();
							
							String prefixSetNoColour = getConfig().getString("prefix");
							String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
							
							Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §2§lSpamming.");
							
							final UUID uuid = p.getUniqueId();
							
							cooldown.add(uuid);
							
							Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
								public void run(){
									cooldown.remove(uuid);
								}
							}, cooldownDuration * 20L);
							e.setCancelled(true);
							p.closeInventory();
							return;
						}else{
							
							if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§e§lGlitching")){
								
								String name = e.getInventory().getName().replace("Reporting ", "");
								
								int reportcount = getConfig().getInt(name + ".reported-count");
								
								getConfig().set(name + ".reported-count", reportcount+1);
								saveConfig();
								
								String prefixSetNoColour = getConfig().getString("prefix");
								String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
								
								Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §e§lGlitching.");
								
								final UUID uuid = p.getUniqueId();
								
								cooldown.add(uuid);
								
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
									public void run(){
										cooldown.remove(uuid);
									}
								}, cooldownDuration * 20L);
								e.setCancelled(true);
								p.closeInventory();
								return;
							}else{
								
								if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§6§lAdvertising")){
									
									String name = e.getInventory().getName().replace("Reporting ", "");
									
									int reportcount = getConfig().getInt(name + ".reported-count");
									
									getConfig().set(name + ".reported-count", reportcount+1);
									saveConfig();
									
									String prefixSetNoColour = getConfig().getString("prefix");
									String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
									
									Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §6§lAdvertising.");
									
									final UUID uuid = p.getUniqueId();
									
									cooldown.add(uuid);
									
									Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
										public void run(){
											cooldown.remove(uuid);
										}
									}, cooldownDuration * 20L);
									e.setCancelled(true);
									p.closeInventory();
									return;
								}else{
									
									if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§7§lAbuse")){
									
										String name = e.getInventory().getName().replace("Reporting ", "");
										
										int reportcount = getConfig().getInt(name + ".reported-count");
										
										getConfig().set(name + ".reported-count", reportcount+1);
										saveConfig();
										
										String prefixSetNoColour = getConfig().getString("prefix");
										String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
										
										Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §7§lAbuse.");
										
										final UUID uuid = p.getUniqueId();
										
										cooldown.add(uuid);
										
										Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
											public void run(){
												cooldown.remove(uuid);
											}
										}, cooldownDuration * 20L);
										e.setCancelled(true);
										p.closeInventory();
										return;
									}else{
										
										if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§d§lThreats")){
										
											String name = e.getInventory().getName().replace("Reporting ", "");
											
											int reportcount = getConfig().getInt(name + ".reported-count");
											
											getConfig().set(name + ".reported-count", reportcount+1);
											saveConfig();
											
											String prefixSetNoColour = getConfig().getString("prefix");
											String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
											
											Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §d§lThreats.");
											
											final UUID uuid = p.getUniqueId();
											
											cooldown.add(uuid);
											
											Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
												public void run(){
													cooldown.remove(uuid);
												}
											}, cooldownDuration * 20L);
											e.setCancelled(true);
											p.closeInventory();
											return;
										}else{
											
											if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§c§lDisrespect")){
											
												String name = e.getInventory().getName().replace("Reporting ", "");
												
												int reportcount = getConfig().getInt(name + ".reported-count");
												
												getConfig().set(name + ".reported-count", reportcount+1);
												saveConfig();
												
												String prefixSetNoColour = getConfig().getString("prefix");
												String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
												
												Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §c§lDisrespect.");
												
												final UUID uuid = p.getUniqueId();
												
												cooldown.add(uuid);
												
												Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
													public void run(){
														cooldown.remove(uuid);
													}
												}, cooldownDuration * 20L);
												e.setCancelled(true);
												p.closeInventory();
												return;
											}else{
												
												if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§8§lImpersonation")){
												
													String name = e.getInventory().getName().replace("Reporting ", "");
													
													int reportcount = getConfig().getInt(name + ".reported-count");
													
													getConfig().set(name + ".reported-count", reportcount+1);
													saveConfig();
													
													String prefixSetNoColour = getConfig().getString("prefix");
													String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
													
													Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §8§lImpersonation.");
													
													final UUID uuid = p.getUniqueId();
													
													cooldown.add(uuid);
													
													Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
														public void run(){
															cooldown.remove(uuid);
														}
													}, cooldownDuration * 20L);
													e.setCancelled(true);
													p.closeInventory();
													return;
												}else{
													
													// Other is the last category. An item whose name
													// matches none of the nine passes through every
													// branch, and nothing is recorded.
													if(e.getCurrentItem().getItemMeta().getDisplayName().equals("§2§lOther")){
														
														String name = e.getInventory().getName().replace("Reporting ", "");
														
														int reportcount = getConfig().getInt(name + ".reported-count");
														
														getConfig().set(name + ".reported-count", reportcount+1);
														saveConfig();
														
														String prefixSetNoColour = getConfig().getString("prefix");
														String prefixSet = ChatColor.translateAlternateColorCodes('&', prefixSetNoColour);
														
														Bukkit.getServer().broadcastMessage(prefixSet + ChatColor.GREEN + ChatColor.BOLD + p.getName() + " §7§lhas reported " + ChatColor.RED + ChatColor.BOLD + name + " §7§lfor §2§lOther.");
														
														final UUID uuid = p.getUniqueId();
														
														cooldown.add(uuid);
														
														Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
															public void run(){
																cooldown.remove(uuid);
															}
														}, cooldownDuration * 20L);
														e.setCancelled(true);
														p.closeInventory();
														return;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}

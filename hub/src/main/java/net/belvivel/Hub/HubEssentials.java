/*
 * The plugin's main class reads the main config and five extra YAML files (server selector,
 * broadcasts, website link, book, rank inventory) into public static fields, builds the hotbar
 * items, creates the feature listeners its flags switch on, and schedules repeating tasks.
 * onEnable stores the instance, opens the outgoing BungeeCord channel and calls reload. The /hub
 * reload command unregisters this plugin's handlers and cancels the stored task ids before calling
 * reload again. Inside reload the files are read first, configSetup fills the statics next, and
 * only then are listeners, menus and the book built. changeServer sends a Connect request over the
 * channel opened in onEnable.
 */
package net.belvivel.Hub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.belvivel.Hub.Events.BlockEvents;
import net.belvivel.Hub.Events.ChatEvent;
import net.belvivel.Hub.Events.DamageEvent;
import net.belvivel.Hub.Events.DeathEvent;
import net.belvivel.Hub.Events.DoubleJumpEvent;
import net.belvivel.Hub.Events.DropItemEvent;
import net.belvivel.Hub.Events.MoveItemEvent;
import net.belvivel.Hub.Events.PlayerEvents;
import net.belvivel.Hub.Events.PlayerPopping;
import net.belvivel.Hub.Events.WorldEvents;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class HubEssentials extends JavaPlugin implements Listener{

	public static boolean hunger;
	public static boolean playerdata;
	public static boolean speedpotion;
	public static boolean leavemessage;
	public static boolean joinmessage;
	public static boolean adventureMode;
	public static boolean jumppotion;
	public static boolean enableServerSelector;
	public static boolean cancelInventoryClear;
	public static String worldName;
	public static String joinmsg;
	public static String leavemsg;
	public static int jumppotionlevel;
	public static int speedpotionlevel;
	/**
	 * Colour-translated lines from HubBroadcasts.yml, replaced as a new list on each reload.
	 */
	private static List<String> broadcasts;
	private static int line = 0;
	/**
	 * Seconds between broadcasts; broadcaster multiplies it by 20 to get ticks.
	 */
	private static int broadcastInterval;
	/**
	 * World time that lockTime writes back every 400 ticks, read from locktimetime.
	 */
	private static long time = 0;
	// Ids of the repeating tasks that reload() schedules, cancelled before it runs again.
	static List<Integer> repeatingTasks = new ArrayList<Integer>();
	/**
	 * This and the other configured slots are stored zero-based: the config value minus 1, so
	 * ItemSlot 1 becomes index 0.
	 */
	public static int serverSlot;
	public static boolean enableWebsiteCooldown;
	public static boolean enableWebsiteLink;
	public static int websiteCooldown;
	public static int websiteSlot;
	public static ItemStack websiteLink;
	public static List<String> websiteLinkMessages;
	public static String websiteCooldownMessage;
	public static boolean torchCooldown;
	public static int torchCooldownTime;
	public static String torchCooldownMessage;
	public static int torchSlot;
	public static boolean torch;
	public static ItemStack showPlayers;
	public static ItemStack hidePlayers;
	public static boolean enableBook;
	/**
	 * Created once. setupBook only replaces its meta, so the same ItemStack object is kept across
	 * reloads.
	 */
	public static ItemStack bookItem = new ItemStack(Material.WRITTEN_BOOK, 1);
	public static int bookItemSlot;
	public static boolean enableRankInventory;
	public static ItemStack rankInventoryItem;
	public static int rankInventorySlot;
	public static ItemStack serverSelector;
	/**
	 * Built in configSetup from the saved coordinates and the WorldName world, and replaced
	 * directly by /hub set.
	 */
	public static Location spawnLocation;
	public static ServerSelector ServerMenu;
	public static RankInventory rankInventory;
	public static ArrayList<String> playersHidingOthers = new ArrayList<String>();
	/**
	 * Set in onEnable. changeServer is static and passes it as the plugin that sends the message.
	 */
	public static HubEssentials instance;
	/**
	 * Each HubConfig is created when the class loads. Its file is read only when reload calls
	 * reloadCustomConfig.
	 */
	public static HubConfig serverSelectorConfig = new HubConfig("ServerSelector");
	public static HubConfig broadcastConfig = new HubConfig("HubBroadcasts");
	public static HubConfig websiteLinkConfig = new HubConfig("WebsiteLink");
	private static HubConfig bookConfig = new HubConfig("Book");
	public static HubConfig rankInventoryConfig = new HubConfig("RankInventory");

	@Override
	public void onEnable(){
		instance = this;
		// The plugin registers itself as a listener. The reload command's unregisterAll also
		// removes this registration, and reload does not add it back.
		getServer().getPluginManager().registerEvents(this, this);
		// The channel has to be registered before changeServer can send on it.
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// reload is the only place where settings, listeners and tasks are set up, on enable and
		// on /hub reload alike.
		reload();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Every path returns true, so Bukkit never prints the command's usage text, even when
		// nothing was done.
		if(cmd.getName().equalsIgnoreCase("hub")){
			if(args.length == 0){
				// With no arguments the sender is treated as a player and teleported to
				// spawnLocation.
				Player player = (Player) sender;
				if(player.hasPermission("hubessentials.hubcommand")){
					player.teleport(spawnLocation);
				}
				else{
					player.sendMessage(ChatColor.RED + "You are not allowed to use that command!");
				}
				return true;
			}
			else{
				if(args[0].equalsIgnoreCase("help")){
					sender.sendMessage(ChatColor.YELLOW + "              --------===[" + ChatColor.GOLD + "Hub" + ChatColor.YELLOW + "]===--------");
					sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "/hub reload - Reload the plugin configuration.");
					sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "/hub - Teleport to the hub spawn.");
					sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "/hub set - Set the the spawn location.");
					sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "/hub show <name> - Show an invisible player.");
					sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "/hub hide <name> - Hide a visible player.");
					sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "HubEssentials " + getDescription().getVersion() + " by examplecoder.");
					return true;
				}
				else if(args[0].equalsIgnoreCase("reload")){
					// Without the permission nothing is sent, and the method falls through to the
					// final return true.
					if(sender.hasPermission("hubessentials.reload")){
						// reload() builds every listener, menu and repeating task again, so those of
						// the last load are dropped first. Pending player data deletions stay.
						HandlerList.unregisterAll((Plugin) this);
						// Task ids come from lockTime and broadcaster. Cancelling them keeps a
						// second reload from running those tasks twice.
						for(int task : repeatingTasks){
							Bukkit.getScheduler().cancelTask(task);
						}
						repeatingTasks.clear();
						reload();
						sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "Reloaded.");
						return true;
					}
				}
				else if(args[0].equalsIgnoreCase("set")){
					if(sender.hasPermission("hubessentials.set")){
						// Only coordinates and angles go to the config. On the next load
						// configSetup places them in the WorldName world, not in the world the
						// sender stood in.
						Location l = ((Player)sender).getLocation();
						getConfig().set("LocationX", l.getX());
						getConfig().set("LocationY", l.getY());
						getConfig().set("LocationZ", l.getZ());
						getConfig().set("LocationYaw", l.getYaw());
						getConfig().set("LocationPitch", l.getPitch());
						saveConfig();
						// The live spawn takes the sender's full location, world included, so it
						// takes effect without a reload.
						spawnLocation = ((Player)sender).getLocation();
						sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "new spawn point has been set!");
						return true;
					}
					else{
						sender.sendMessage(ChatColor.RED + "You are not allowed to use that command!");
						return true;
					}
				}
				else if(args[0].equalsIgnoreCase("show")){
					if(args.length == 2){
						// The name is looked up through Bukkit.getPlayer, and the target has to be
						// online.
						if(Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()){
							Player p = (Player) sender;
							// showPlayer and hidePlayer change only what the sender sees. Other
							// players are not affected.
							p.showPlayer(Bukkit.getPlayer(args[1]));
							sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + args[1] + " is now shown.");
							return true;
						}
						else{
							sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "Could not find player " + args[1] + ".");
						}
					}
					else{
						sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "/hub show <playername> - Show an invisible player.");
					}
				}
				else if(args[0].equalsIgnoreCase("hide")){
					if(args.length == 2){
						if(Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()){
							Player p = (Player) sender;
							p.hidePlayer(Bukkit.getPlayer(args[1]));
							sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + args[1] + " is now hidden.");
							return true;
						}
						else{
							sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "Could not find player " + args[1] + ".");
						}
					}
					else{
						sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD + "/hub hide <playername> - Hide a visible player.");
					}
				}
			}
		}
		return true;
	}

	// Asks BungeeCord to move the player to the given server
	public static void changeServer(Player player, String server){
		// The payload is two writeUTF strings, the Connect subchannel and then the target server
		// name, which is the request BungeeCord reads.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try{
			out.writeUTF("Connect");
			out.writeUTF(server);
		}catch(IOException e){

		}

		// The message travels through this player's connection, so the player has to be online for
		// the proxy to receive it.
		player.sendPluginMessage(instance, "BungeeCord", b.toByteArray());
	}

	private void lockTime(){
		// Starts at once and repeats every 400 ticks (20 seconds at 20 ticks a second). Each run
		// sets the world clock back to time, so it drifts at most 400 ticks. The world is looked
		// up by name on every run.
		repeatingTasks.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			@Override
			public void run(){
				getServer().getWorld(worldName).setTime(time);
			}
		}, 0L, 400L));
	}

	private void broadcaster(){
		// The period is Interval times 20 ticks. Interval 60 gives 1200 ticks, or one minute. With
		// a delay of 0 the first message goes out as soon as the task is scheduled.
		repeatingTasks.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			@Override
			public void run(){
				broadcast();
			}
		}, 0L, 20*HubEssentials.broadcastInterval));
	}

	private void broadcast(){
		// The index advances before the message is sent, so the first broadcast after loading is
		// entry 1, not entry 0. With three entries the order is 1, 2, 0, 1, 2, ... An empty list
		// sends nothing.
		if(broadcasts.isEmpty()){
			return;
		}
		line++;
		if(line > broadcasts.size() - 1){
			line = 0;
		}
		Bukkit.broadcastMessage(broadcasts.get(line));
	}

	/**
	 * Reads the copies that reload has just loaded, so it has to run after the reloadCustomConfig
	 * loop.
	 */
	private void configSetup(){
		cancelInventoryClear = getConfig().getBoolean("CancelInventoryClear");
		broadcastInterval = broadcastConfig.getConfig().getInt("Interval");

		List<String> websiteLore = new ArrayList<String>();
		if(websiteLinkConfig.getConfig().getStringList("ItemLore") != null){
			websiteLore = websiteLinkConfig.getConfig().getStringList("ItemLore");
		}
		else{
			System.out.println("Error in WebsiteLink.yml - Invalid item lore.");
		}
		// matchMaterial turns the configured name into a Material. If it does not match, the link
		// item falls back to paper.
		if(Material.matchMaterial(websiteLinkConfig.getConfig().getString("ItemType")) != null){
			websiteLink = new ItemStack(Material.matchMaterial(websiteLinkConfig.getConfig().getString("ItemType")), 1);
		}
		else{
			System.out.println("Error in WebsiteLink.yml - Invalid Item type.");
			websiteLink = new ItemStack(Material.PAPER, 1);
		}
		ItemMeta wLM = websiteLink.getItemMeta();
		if(websiteLinkConfig.getConfig().getString("ItemDisplayName") != null){
			// '&' colour codes become real colour codes here, as they do for every configured text
			// shown to players.
			wLM.setDisplayName(ChatColor.translateAlternateColorCodes('&', websiteLinkConfig.getConfig().getString("ItemDisplayName")));
		}
		else{
			System.out.println("Error in WebsiteLink.yml - Invalid Item display name.");
			wLM.setDisplayName("Hub Essentials");
		}

		List<String> wlLore = new ArrayList<String>();
		for(String s : websiteLore){
			wlLore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		wLM.setLore(wlLore);
		websiteLink.setItemMeta(wLM);
		enableWebsiteCooldown = websiteLinkConfig.getConfig().getBoolean("Cooldown");
		enableWebsiteLink = websiteLinkConfig.getConfig().getBoolean("Enabled");
		websiteCooldown = websiteLinkConfig.getConfig().getInt("CooldownTime");
		// ItemSlot 9 gives index 8, the last hotbar slot.
		websiteSlot = websiteLinkConfig.getConfig().getInt("ItemSlot") - 1;
		websiteCooldownMessage = websiteLinkConfig.getConfig().getString("CooldownMessage");
		enableServerSelector = serverSelectorConfig.getConfig().getBoolean("ServerSelector");
		adventureMode = getConfig().getBoolean("adventuremode");
		speedpotion = getConfig().getBoolean("speedpotion");
		speedpotionlevel = getConfig().getInt("speedpotionlevel");
		jumppotion = getConfig().getBoolean("jumppotion");
		jumppotionlevel = getConfig().getInt("jumppotionlevel");
		torch = getConfig().getBoolean("torch");
		playerdata = getConfig().getBoolean("playerdata");
		hunger = getConfig().getBoolean("hunger");
		leavemessage = getConfig().getBoolean("leavemessage");
		leavemsg = getConfig().getString("leavemsg");
		joinmessage = getConfig().getBoolean("joinmessage");
		joinmsg = getConfig().getString("joinmsg");
		worldName = getConfig().getString("WorldName");

		// If no world has the configured name, the first world Bukkit lists is used, and worldName
		// is overwritten so that lockTime and reload use that world too.
		if(Bukkit.getWorld(worldName) == null){
			System.out.println("Error in Config.yml - Invalid World name.");
			worldName = Bukkit.getWorlds().get(0).getName();
		}

		// The coordinates start at 0 and are then set one by one from the saved keys. A key that
		// is missing reads as 0.
		spawnLocation = new Location(Bukkit.getWorld(worldName), 0, 0, 0);
		spawnLocation.setPitch((float)getConfig().getDouble("LocationPitch"));
		spawnLocation.setYaw((float)getConfig().getDouble("LocationYaw"));
		spawnLocation.setX(getConfig().getDouble("LocationX"));
		spawnLocation.setY(getConfig().getDouble("LocationY"));
		spawnLocation.setZ(getConfig().getDouble("LocationZ"));
		time = getConfig().getInt("locktimetime");
		torchCooldown = getConfig().getBoolean("TorchCooldown");
		torchCooldownTime = getConfig().getInt("TorchCooldownTime");
		torchCooldownMessage = getConfig().getString("TorchCooldownMessage");
		// Stored zero-based like the other slots: TorchItemSlot 2 becomes index 1.
		torchSlot = getConfig().getInt("TorchItemSlot")-1;
		serverSlot = serverSelectorConfig.getConfig().getInt("ServerSelectorItemSlot") - 1;

		if(Material.matchMaterial(getConfig().getString("PlayerVisibilityItem")) != null){
			showPlayers = new ItemStack(Material.matchMaterial(getConfig().getString("PlayerVisibilityItem")), 1);
		}
		else{
			System.out.println("Error in Config.yml - Invalid Player Visibility item.");
			showPlayers = new ItemStack(Material.BAKED_POTATO);
		}
		ItemMeta im = showPlayers.getItemMeta();
		// The visibility item takes one display name and a lore of exactly one line, each from a
		// single string key.
		im.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerVisibilityItemName")));
		List<String> showLore = new ArrayList<String>();
		showLore.add(ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerVisibilityItemLore")));
		im.setLore(showLore);
		showPlayers.setItemMeta(im);

		// The invisibility item is built the same way from its own keys, falling back to a potato.
		if(Material.matchMaterial(getConfig().getString("PlayerInvisibilityItem")) != null){
			hidePlayers = new ItemStack(Material.matchMaterial(getConfig().getString("PlayerInvisibilityItem")), 1);
		}
		else{
			System.out.println("Error in Config.yml - Invalid Player Invisibility item.");
			hidePlayers = new ItemStack(Material.POTATO);
		}
		ItemMeta hp = hidePlayers.getItemMeta();
		hp.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerInvisibilityItemName")));
		List<String> hideLore = new ArrayList<String>();
		hideLore.add(ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerInvisibilityItemLore")));
		hp.setLore(hideLore);
		hidePlayers.setItemMeta(hp);

		// If the type does not match, a bone is used. Only the display name is set on this item.
		if(Material.matchMaterial(serverSelectorConfig.getConfig().getString("ServerSelectorItemType")) != null){
			serverSelector = new ItemStack(Material.matchMaterial(serverSelectorConfig.getConfig().getString("ServerSelectorItemType")));
		}
		else{
			serverSelector = new ItemStack(Material.BONE);
			System.out.println("Error in ServerSelector.yml - Invalid Item type");
		}
		ItemMeta serverSelectorMeta = serverSelector.getItemMeta();
		serverSelectorMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', serverSelectorConfig.getConfig().getString("ServerSelectorDisplayName")));
		serverSelector.setItemMeta(serverSelectorMeta);

		enableRankInventory = rankInventoryConfig.getConfig().getBoolean("Enabled");
		rankInventorySlot = rankInventoryConfig.getConfig().getInt("ItemSlot") - 1;
		// The bowl stays as the item unless ItemType matches a material.
		ItemStack item = new ItemStack(Material.BOWL);
		if(Material.matchMaterial(rankInventoryConfig.getConfig().getString("ItemType")) != null){
			item = new ItemStack(Material.matchMaterial(rankInventoryConfig.getConfig().getString("ItemType")));
		}
		else{
			System.out.println("Error in RankInventory.yml - Invalid item type.");
		}
		ItemMeta rankItemMeta = item.getItemMeta();
		rankItemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', rankInventoryConfig.getConfig().getString("ItemName")));
		List<String> rankItemLore = new ArrayList<String>();
		// Each configured lore line is colour-translated in order.
		for(String s : rankInventoryConfig.getConfig().getStringList("ItemLore")){
			rankItemLore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		rankItemMeta.setLore(rankItemLore);
		item.setItemMeta(rankItemMeta);
		rankInventoryItem = item;
	}

	private void reload(){
		// Each file is read again, so edits made since the last load take effect.
		reloadConfig();
		// copyDefaults merges the bundled default keys into the loaded config, so keys missing
		// from an older file still return their default values.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		// Each extra file is written out from its bundled copy before it is read.
		serverSelectorConfig.saveDefaultConfig();
		bookConfig.saveDefaultConfig();
		websiteLinkConfig.saveDefaultConfig();
		broadcastConfig.saveDefaultConfig();
		rankInventoryConfig.saveDefaultConfig();
		// Each HubConfig is passed to its own reloadCustomConfig, which reads its file again.
		for(HubConfig c : new HubConfig[]{serverSelectorConfig, bookConfig, websiteLinkConfig, broadcastConfig, rankInventoryConfig}){
			c.reloadCustomConfig(c);
		}
		// configSetup has to run before the code below, which uses worldName and the items it
		// builds.
		configSetup();
		List<String> bList = new ArrayList<String>();
		// A missing Broadcasts list yields no entries, and broadcast then sends nothing.
		for(String s : broadcastConfig.getConfig().getStringList("Broadcasts")){
			bList.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		broadcasts = bList;

		if(websiteLinkConfig.getConfig().getStringList("Messages") != null){
			websiteLinkMessages = websiteLinkConfig.getConfig().getStringList("Messages");
		}
		else{
			System.out.println("Error in WebsiteLink.yml - Invalid list of messages.");
		}

		// Listeners are created only when their config flag is true. Each one gets this plugin,
		// and is created again on every reload.
		if(getConfig().getBoolean("AfkKick")){
			new AfkKick(this, getConfig().getInt("AfkKickInterval"), ChatColor.translateAlternateColorCodes('&', getConfig().getString("AfkKickMessage")));
		}

		// PlayerEvents is the one listener created whatever the flags, and it is told whether
		// joining players are teleported.
		new PlayerEvents(this, getConfig().getBoolean("teleportjoin"));

		if(getConfig().getBoolean("world")){
			new WorldEvents(this);
		}

		if(getConfig().getBoolean("BlockBreakPlace")){
			new BlockEvents(this);
		}

		if(getConfig().getBoolean("chat")){
			new ChatEvent(this, getConfig().getBoolean("chatmessage"), getConfig().getString("chatmsg"));
		}

		if(getConfig().getBoolean("itemdrop")){
			new DropItemEvent(this);
		}
		if(getConfig().getBoolean("disabledamage")){
			new DamageEvent(this, getConfig().getBoolean("VoidTeleport"));
		}
		if(getConfig().getBoolean("EnableDoubleJump")){
			new DoubleJumpEvent(this, getConfig().getBoolean("DoubleJumpSound"), getConfig().getBoolean("DoubleJumpCooldown"), getConfig().getInt("DoubleJumpCooldownTime"));
		}
		if(getConfig().getBoolean("CancelInventoryMove")){
			new MoveItemEvent(this);
		}
		if(getConfig().getBoolean("ItemsOnDeath")){
			new DeathEvent(this);
		}
		if(getConfig().getBoolean("PlayerPopping")){
			new PlayerPopping(this, getConfig().getBoolean("PlayerPoppingSound"), getConfig().getBoolean("PlayerPoppingEffect"));
		}
		// Both tasks are scheduled here, after their settings were read, and their ids go into
		// repeatingTasks.
		if(getConfig().getBoolean("locktime")){
			lockTime();
		}
		if(broadcastConfig.getConfig().getBoolean("Enabled") == true){
			broadcaster();
		}
		// The server menu and the rank inventory are rebuilt on every reload, even when their
		// Enabled flags are false.
		ServerMenu = new ServerSelector(this, serverSelectorConfig.getConfig().getBoolean("Command"));
		rankInventory = new RankInventory(this);
		setupBook();
		// A storm in the hub world is cleared once on each load. Later weather changes are not
		// touched here.
		if(getServer().getWorld(worldName).hasStorm()){
			getServer().getWorld(worldName).setStorm(false);
		}
	}

	private void setupBook(){
		// The cast holds because bookItem is always a WRITTEN_BOOK stack.
		BookMeta bm = (BookMeta) bookItem.getItemMeta();
		if(bookConfig.getConfig().getString("Author") != null){
			bm.setAuthor(ChatColor.translateAlternateColorCodes('&', bookConfig.getConfig().getString("Author")));
		}
		else{
			System.out.println("Error in Book.yml - Author is invalid.");
			bm.setAuthor("Hub Essentials");
		}
		if(bookConfig.getConfig().getString("Title") != null){
			bm.setTitle(ChatColor.translateAlternateColorCodes('&', bookConfig.getConfig().getString("Title")));
		}
		else{
			System.out.println("Error in Book.yml - Title is invalid.");
			bm.setTitle("Hub Essentials");
		}
		enableBook = bookConfig.getConfig().getBoolean("Enabled");
		// Only slots 1 to 9 are accepted and turned into indexes 0 to 8. ItemSlot 3 gives index 2,
		// while 0 or 12 gives index 5, the sixth slot.
		if(bookConfig.getConfig().getInt("ItemSlot") > 0 && bookConfig.getConfig().getInt("ItemSlot") < 10){
			bookItemSlot = bookConfig.getConfig().getInt("ItemSlot")-1;
		}
		else{
			System.out.println("Error in Book.yml - Invalid Item slot.");
			bookItemSlot = 5;
		}
		List<String> bookPages = new ArrayList<String>();
		List<String> configPages = new ArrayList<String>();
		if(bookConfig.getConfig().getStringList("Pages") != null){
			configPages = bookConfig.getConfig().getStringList("Pages");
		}
		else{
			System.out.println("Error in Book.yml - Invalid list of pages.");
		}
		// Each page string becomes one book page, in list order, with '&' colour codes translated.
		for(String s : configPages){
			bookPages.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		bm.setPages(bookPages);
		// The meta is written back onto the shared bookItem, which is what makes the changes
		// visible on the stack.
		bookItem.setItemMeta(bm);
	}
}

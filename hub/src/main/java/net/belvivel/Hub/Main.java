/*
 * A hub server plugin. configSetup copies config.yml into static fields, and the event handlers
 * read those fields to block hunger, chat, drops, damage and block edits, run join and quit
 * messages, and hand out items. Most handlers first test whether the event's world is the
 * configured hub world. Repeating tasks lock the time, broadcast lines from a text file in turn
 * and return players who fall below Y -1. changeServer moves a player to another server over the
 * BungeeCord plugin channel.
 */
package net.belvivel.Hub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Static settings filled by configSetup and read by every handler, so a reload takes effect
	 * without re-registering listeners.
	 */
	public static boolean hunger, chat, playerdata, torch, speedpotion,
			adventureMode, jumppotion;
	public static boolean leavemessage;
	public static String leavemsg;
	public static boolean joinmessage;
	public static String joinmsg;
	public static boolean teleportjoin;
	/**
	 * Built in configSetup. Used by /hub, by the join teleport and by the void teleporter.
	 */
	Location spawnLocation;
	public static boolean chatmessage;
	public static String chatmsg;

	/**
	 * world is reassigned by nearly every handler as a scratch result of the hub-world test, so
	 * its config value does not last.
	 */
	public static boolean world, dropItem;
	public static String worldName;
	public static int jumppotionlevel, speedpotionlevel;
	public static ItemStack showPlayers, hidePlayers;
	public static boolean enableServerSelector, noDamageTaken, placeBlocks,
			breakBlocks;
	/**
	 * line is the zero-based index of the next broadcast line.
	 */
	public static int time, line = 0, broadcastInterval;
	public static ServerSelector ServerMenu;
	/**
	 * Names are added when a player hides others and removed when they show them. A join adds the
	 * name once for each player hidden, so a name can appear more than once.
	 */
	ArrayList<String> playersHidingOthers = new ArrayList<String>();
	/**
	 * Set in onEnable so the static changeServer has a plugin to send through.
	 */
	public static Main instance;

	@Override
	public void onEnable() {
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		// The outgoing channel must be registered before any sendPluginMessage on "BungeeCord".
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		// copyDefaults merges keys from the jar's config into the loaded one, and
		// saveDefaultConfig writes config.yml only when it is missing.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		// Creates an empty broadcast file so broadcast() can always open it.
		File file = new File("plugins/hub/hubbroadcast.txt");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				System.out.println("Could not create: (HubBroadcast.txt)!");
			}
		}
		// Must run before the tasks below: broadcaster multiplies broadcastInterval when it
		// schedules, and the other tasks read time and spawnLocation.
		configSetup();
		lockTime();
		broadcaster();
		voidTeleporter();
		ServerMenu = new ServerSelector(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Every path returns true, so the server never prints the command's usage text.
		if (cmd.getName().equalsIgnoreCase("hub")) {
			if (args.length == 0) {
				// The sender is cast, so a bare /hub assumes a player sent it.
				Player player = (Player) sender;
				player.teleport(spawnLocation);
				return true;
			}
			if (args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(ChatColor.YELLOW
						+ "--------===["
						+ ChatColor.GOLD
						+ "Hub"
						+ ChatColor.YELLOW
						+ "]===--------");
				sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD
						+ "/hub reload - Reload the plugin configuration.");
				sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD
						+ "/hub - Teleport to the hub spawn.");
				sender.sendMessage(ChatColor.GREEN + "[Hub] " + ChatColor.GOLD
						+ "HubEssentials " + getDescription().getVersion()
						+ " by exampleauthor.");
				return true;
			} else if (args[0].equalsIgnoreCase("reload")) {
				// Without the permission, control falls through to the final return with no reply.
				if (sender.hasPermission("hubessentials.reload")) {
					this.reloadConfig();
					this.configSetup();
					// Rebuilt so that menu changes apply after a reload.
					ServerMenu = new ServerSelector(this);
					sender.sendMessage(ChatColor.GREEN + "[Hub] "
							+ ChatColor.GOLD + "Reloaded.");
					return true;
				}
			} else if (args[0].equalsIgnoreCase("show")) {
				if (args.length == 2) {
					if (Bukkit.getPlayer(args[1]) != null
							&& Bukkit.getPlayer(args[1]).isOnline()) {
						Player p = (Player) sender;
						// Changes only what the sender sees, not what other players see.
						p.showPlayer(Bukkit.getPlayer(args[1]));
						sender.sendMessage(ChatColor.GREEN + "[Hub] "
								+ ChatColor.GOLD + args[1]
								+ " is now shown.");
						return true;
					} else {
						sender.sendMessage(ChatColor.GREEN + "[Hub] "
								+ ChatColor.GOLD + "Could not find player "
								+ args[1] + ".");
					}
				} else {
					sender.sendMessage(ChatColor.GREEN + "[Hub] "
							+ ChatColor.GOLD
							+ "/hub show <playername> - Show an invisible player.");
				}
			} else if (args[0].equalsIgnoreCase("hide")) {
				if (args.length == 2) {
					if (Bukkit.getPlayer(args[1]) != null
							&& Bukkit.getPlayer(args[1]).isOnline()) {
						Player p = (Player) sender;
						p.hidePlayer(Bukkit.getPlayer(args[1]));
						sender.sendMessage(ChatColor.GREEN + "[Hub] "
								+ ChatColor.GOLD + args[1]
								+ " is now hidden.");
						return true;
					} else {
						sender.sendMessage(ChatColor.GREEN + "[Hub] "
								+ ChatColor.GOLD + "Could not find player "
								+ args[1] + ".");
					}
				} else {
					sender.sendMessage(ChatColor.GREEN + "[Hub] "
							+ ChatColor.GOLD
							+ "/hub hide <playername> - Hide a visible player.");
				}
			}
		}

		return true;
	}

	/**
	 * Writes the subchannel "Connect" and then the target server with writeUTF, the layout
	 * BungeeCord reads from this channel.
	 */
	public static void changeServer(Player player, String server) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
			out.writeUTF("Connect");
			out.writeUTF(server);
		} catch (IOException e) {
		}
		player.sendPluginMessage(instance, "BungeeCord", b.toByteArray());
	}

	@EventHandler(priority = EventPriority.LOW)
	public void playerInteract(PlayerInteractEvent e) {
		world = worldName.equals(e.getPlayer().getWorld().getName());
		if (world) {
			if (e.getAction() == Action.RIGHT_CLICK_AIR
					|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				Player p = e.getPlayer();
				// The selector item is checked first, so if its material matches a visibility
				// item, the menu opens and no toggle happens.
				if (p.getItemInHand().getType() == Material.matchMaterial(getConfig().getString("ServerSelectorItemType")))
					ServerMenu.serverShow(p);
				else if (torch == true) {
					// Holding the show item means the player is hiding others. It is swapped for
					// the hide item and everyone is shown, and the reverse branch hides everyone
					// without hubessentials.alwayseen.
					if (p.getItemInHand().getType()
							.equals(showPlayers.getType())) {
						p.setItemInHand(hidePlayers);
						playersHidingOthers.remove(p.getName());
						for (Player other : Bukkit.getServer()
								.getOnlinePlayers()) {
							p.showPlayer(other);
						}
					} else if (p.getItemInHand().getType()
							.equals(hidePlayers.getType())) {
						p.setItemInHand(showPlayers);
						playersHidingOthers.add(p.getName());
						for (Player other : Bukkit.getServer()
								.getOnlinePlayers()) {
							if (!other.hasPermission("hubessentials.alwayseen")) {
								p.hidePlayer(other);
							}
						}
					}

				}
			}
		}
	}

	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent e) {
		// Runs in every world, before the hub checks, so hub items are added to an empty
		// inventory.
		e.getPlayer().getInventory().clear();
		if (!(e.getPlayer().hasPermission("hubessentials.see"))) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (!(p.hasPermission("hubessentials.alwayseen"))) {
					e.getPlayer().hidePlayer(p);
					playersHidingOthers.add(e.getPlayer().getName());
				}
			}
		}
		// Join actions below apply only when the player joins in the hub world.
		world = worldName.equals(e.getPlayer().getWorld().getName());
		if (world) {
			Player p = e.getPlayer();
			if (joinmessage) {
				String s = joinmsg.replaceAll("<player>", e.getPlayer()
						.getName());
				e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', s));
			}
			if (teleportjoin) {
				p.teleport(spawnLocation);
			}
			if (adventureMode) {
				p.setGameMode(GameMode.ADVENTURE);
			}
			if (speedpotion) {
				// Amplifier is the level minus one: level 2 gives amplifier 1, Speed II.
				// Integer.MAX_VALUE ticks makes the effect last for the rest of the session.
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
						Integer.MAX_VALUE, speedpotionlevel - 1));
			}
			if (jumppotion) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP,
						Integer.MAX_VALUE, jumppotionlevel - 1));
			}
			if (torch) {
				p.getInventory().addItem(hidePlayers);
			}
			if (enableServerSelector) {
				ItemStack i = new ItemStack(Material.matchMaterial(getConfig().getString("ServerSelectorItemType")));
				ItemMeta im = i.getItemMeta();
				im.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("ServerSelectorDisplayName")));
				i.setItemMeta(im);
				p.getInventory().addItem(i);
			}
		}
	}

	@EventHandler
	public void playerLeaveEvent(final PlayerQuitEvent e) {
		// Unlike the other handlers, this compares world names ignoring case.
		world = worldName.equalsIgnoreCase(e.getPlayer().getWorld()
				.getName());
		if (world) {
			if (leavemessage) {
				String s = leavemsg.replaceAll("<player>", e.getPlayer()
						.getName());
				e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', s));
			}
			// Names are copied into finals because the task runs after the player is gone.
			final String w = e.getPlayer().getWorld().getName();
			final String p = e.getPlayer().getName();
			if (playerdata) {
				// Delete the player's data file shortly after they leave
				Bukkit.getScheduler().scheduleSyncDelayedTask(this,
						new Runnable() {
							public void run() {
								String sCurrentDir = new File(".")
										.getAbsoluteFile().getParent();
								// Path is <working dir>/<world>/players/<name>.dat. The delay is
								// 25 ticks, about 1.25 s at 20 ticks a second.
								File file = new File(sCurrentDir + File.separator + w
										+ File.separator + "players" + File.separator + p + ".dat");
								file.delete();
							}
						}, 25);
			}
		}
	}

	@EventHandler
	public void playerHungerEvent(FoodLevelChangeEvent e) {
		world = worldName.equals(e.getEntity().getWorld().getName());
		// A true hunger setting cancels food changes, so it switches hunger off.
		if (world)
			if (hunger) {
				e.setCancelled(true);
			}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// A local, as this event can fire off the main thread while other handlers use the field.
		boolean world = worldName.equals(e.getPlayer().getWorld().getName());
		if (world)
			if (!chat) {
				// Ops and holders of hub.bypass can chat while chat is off.
				if (!p.hasPermission("hub.bypass") && !p.isOp()) {
					e.setCancelled(true);
					if (chatmessage) {
						String s = chatmsg.replaceAll("<player>", p.getName());
						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', s));
					}
				}
			}
	}

	@EventHandler
	public void RainStart(WeatherChangeEvent event) {
		world = worldName.equals(event.getWorld().getName());
		if (world) {
			if (getConfig().getBoolean("rain")) {
				// Runs on every weather change, including one to clear skies.
				event.getWorld().setStorm(false);
			}
		}
	}

	@EventHandler
	public void playerDropItem(PlayerDropItemEvent e) {
		world = worldName.equals(e.getPlayer().getWorld().getName());
		if (world)
			if (dropItem) {
				e.setCancelled(true);
			}
	}

	@EventHandler
	public void entityDamageEvent(EntityDamageEvent e) {
		// No world test here: players take no damage in any world.
		if (e.getEntity() instanceof Player) {
			if (noDamageTaken) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void PlayerPlaceBlock(BlockPlaceEvent e) {
		// Both flags come from the one BlockBreakPlace key, and each permission exempts a player.
		if (placeBlocks) {
			if (!e.getPlayer().hasPermission("hubessentials.place")) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void PlayerBreakBlock(BlockBreakEvent e) {
		if (breakBlocks) {
			if (!e.getPlayer().hasPermission("hubessentials.break")) {
				e.setCancelled(true);
			}
		}
	}

	private void lockTime() {
		if (getConfig().getBoolean("locktime")) {
			// Every 400 ticks (20 s) the named world's time is reset. The time field is read on
			// each run, but the task is scheduled only if locktime was on at enable.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this,
					new Runnable() {
						public void run() {
							Bukkit.getWorld(
									getConfig().getString("locktimeworld"))
									.setTime(time);
						}
					}, 0L, 400L);
		}
	}

	private void broadcaster() {
		if (getConfig().getBoolean("broadcaster")) {
			// The interval is in seconds: 60 becomes 1200 ticks.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this,
					new Runnable() {
						public void run() {
							try {
								broadcast();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}, 0L, broadcastInterval * 20);
		}
	}

	private void voidTeleporter() {
		if (getConfig().getBoolean("voidteleport")) {
			// Every 200 ticks, players in any world at Y -1 or below go to spawn.
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this,
					new Runnable() {
						public void run() {
							for (Player p : Bukkit.getOnlinePlayers()) {
								if (p.getLocation().getY() <= -1) {
									p.teleport(spawnLocation);
								}
							}
						}
					}, 0L, 200L);
		}
	}

	private void broadcast() throws IOException {
		// The file is reopened on each run, so edits to it apply at the next broadcast.
		FileInputStream fis = new FileInputStream("plugins/hub/hubbroadcast.txt");

		BufferedReader br = new BufferedReader(new InputStreamReader(fis));

		// Skips to the current line and broadcasts it; the next run takes the line after, or the
		// first one again after the last.
		for (int i = 0; i < line; i++) {
			br.readLine();
		}
		String curLine = br.readLine();
		String msg = ChatColor.translateAlternateColorCodes('&', curLine);
		Bukkit.getServer().broadcastMessage(msg);
		LineNumberReader lnr = new LineNumberReader(new FileReader(
				new File("plugins/hub/hubbroadcast.txt")));
		// Reading to the end makes getLineNumber the count of line breaks.
		lnr.skip(Long.MAX_VALUE);
		int lastLine = lnr.getLineNumber();
		lnr.close();
		// lastLine counts line breaks, so a file that ends in one has no line after lastLine - 1.
		if ((line + 1) == (lastLine + 1) || br.readLine() == null) {
			line = 0;
		} else {
			line++;
		}
		br.close();
	}

	/**
	 * Must follow reloadConfig on reload. Fields are overwritten and never cleared.
	 */
	private void configSetup() {
		adventureMode = getConfig().getBoolean("adventuremode");
		speedpotion = getConfig().getBoolean("speedpotion");
		speedpotionlevel = getConfig().getInt("speedpotionlevel");
		jumppotion = getConfig().getBoolean("jumppotion");
		jumppotionlevel = getConfig().getInt("jumppotionlevel");
		torch = getConfig().getBoolean("torch");
		playerdata = getConfig().getBoolean("playerdata");
		hunger = getConfig().getBoolean("hunger");
		chat = getConfig().getBoolean("chat");
		dropItem = getConfig().getBoolean("itemdrop");
		leavemessage = getConfig().getBoolean("leavemessage");
		leavemsg = getConfig().getString("leavemsg");
		joinmessage = getConfig().getBoolean("joinmessage");
		joinmsg = getConfig().getString("joinmsg");
		teleportjoin = getConfig().getBoolean("teleportjoin");
		// Coordinates are read as ints, with tpjoinf as yaw and pitch 0. The world must already be
		// loaded when this runs.
		spawnLocation = new Location(Bukkit.getWorld(getConfig().getString(
				"worldname")), getConfig().getInt("tpjoinx"), getConfig()
				.getInt("tpjoiny"), getConfig().getInt("tpjoinz"), getConfig()
				.getInt("tpjoinf"), 0);
		chatmessage = getConfig().getBoolean("chatmessage");
		chatmsg = getConfig().getString("chatmsg");
		world = getConfig().getBoolean("world");
		worldName = getConfig().getString("worldname");
		time = getConfig().getInt("locktimetime");
		broadcastInterval = getConfig().getInt("broadcast-interval");
		enableServerSelector = getConfig().getBoolean("ServerSelector");
		noDamageTaken = getConfig().getBoolean("disabledamage");
		breakBlocks = getConfig().getBoolean("BlockBreakPlace");
		placeBlocks = getConfig().getBoolean("BlockBreakPlace");
		// The item names and lore are used as written, without translating & codes.
		showPlayers = new ItemStack(Material.matchMaterial(getConfig().getString("PlayerVisibilityItem")), 1);
		ItemMeta im = showPlayers.getItemMeta();
		im.setDisplayName(getConfig().getString("PlayerVisibilityItemName"));
		List<String> lore = new ArrayList<String>();
		lore.add(getConfig().getString("PlayerVisibilityItemLore"));
		im.setLore(lore);
		showPlayers.setItemMeta(im);
		hidePlayers = new ItemStack(Material.matchMaterial(getConfig().getString("PlayerInvisibilityItem")), 1);
		ItemMeta hp = hidePlayers.getItemMeta();
		hp.setDisplayName(getConfig().getString("PlayerInvisibilityItemName"));
		List<String> lores = new ArrayList<String>();
		lores.add(getConfig().getString("PlayerInvisibilityItemLore"));
		hp.setLore(lores);
		hidePlayers.setItemMeta(hp);
	}
}

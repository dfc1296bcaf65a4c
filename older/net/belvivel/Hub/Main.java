/*
 * Turns one configured world into a hub: onEnable copies toggles, messages and join coordinates
 * from the config into fields, and each event handler then acts only when the event's world name
 * equals worldName. The handlers read and write the shared `world` field, and the torch toggle and
 * join handler share the `hidden` list of players who hide everyone else. On join a player may get
 * a message, a teleport, adventure mode, a speed effect, the torch and a selector item.
 * Right-clicking the selector item builds a new ServerSelector menu and unregisters the previous
 * one.
 */
package net.belvivel.Hub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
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
	// Names of players who have hidden everyone else
	List<String> hidden = new ArrayList<String>();

	/**
	 * Holds the menu opened most recently; onPlayerInteract replaces it on each selector click.
	 */
	public ServerSelector ServerMenu;

	/**
	 * Most settings are read once here, so config edits take effect only after the plugin is
	 * enabled again, while the ServerSelector keys are read again on each join or click.
	 */
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		// copyDefaults makes the getters below fall back on the bundled defaults for keys missing
		// from the file, and saveDefaultConfig writes the file only if none exists yet.
		this.getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		hunger = getConfig().getBoolean("hunger");
		chat = getConfig().getBoolean("chat");
		playerdata = getConfig().getBoolean("playerdata");
		torch = getConfig().getBoolean("torch");
		rain = getConfig().getBoolean("rain");
		potion = getConfig().getBoolean("potion");
		potionlevel = getConfig().getInt("potionlevel");

		leavemessage = getConfig().getBoolean("leavemessage");
		leavemsg = getConfig().getString("leavemsg");

		joinmessage = getConfig().getBoolean("joinmessage");
		joinmsg = getConfig().getString("joinmsg");
		
		teleportjoin = getConfig().getBoolean("teleportjoin");
		// Whole block coordinates; playerJoinEvent uses them in the player's current world.
		x = getConfig().getInt("tpjoinx");
		y = getConfig().getInt("tpjoiny");
		z = getConfig().getInt("tpjoinz");

		chatmessage = getConfig().getBoolean("chatmessage");
		chatmsg = getConfig().getString("chatmsg");
		world = getConfig().getBoolean("world");
		worldName = getConfig().getString("worldname");
		dropItem = getConfig().getBoolean("itemdrop");

	}

	public boolean hunger;
	public boolean chat;
	public boolean playerdata;
	public boolean torch;
	public boolean rain;
	public boolean potion;
	public int potionlevel;

	public boolean leavemessage;
	public String leavemsg;

	public boolean joinmessage;
	public String joinmsg;
	
	public boolean teleportjoin;

	public int x;
	public int y;
	public int z;
	public boolean chatmessage;
	public String chatmsg;
	public boolean world;
	public String worldName;
	public boolean dropItem;

	@EventHandler
	public void playerInteract(PlayerInteractEvent e) {
		// Every handler recomputes this shared field from the current event before testing it, so
		// only the value just computed is ever relied on.
		world = worldName.equals(e.getPlayer().getWorld().getName());
		if (!world)
			return;
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Player p = e.getPlayer();
			// An unlit torch means players are hidden, so clicking it shows them and swaps in a
			// lit torch; the other branch does the reverse.
			if (p.getItemInHand().getType() == Material.REDSTONE_TORCH_OFF) {
				ItemStack torch = new ItemStack(Material.REDSTONE_TORCH_ON, 1);
				ItemMeta im = torch.getItemMeta();
				im.setDisplayName(ChatColor.GREEN + "Show Players: On");
				hidden.remove(p.getName());
				List<String> lore = new ArrayList<String>();
				lore.add("§bRight click to hide players.");
				im.setLore(lore);
				torch.setItemMeta(im);
				p.getInventory().addItem(torch);
				p.getInventory().remove(p.getItemInHand());
				// Showing and hiding change only what p sees, never how others see p.
				for (Player other : (Bukkit.getServer().getOnlinePlayers()))
					p.showPlayer(other);
			} else if (p.getItemInHand().getType() == Material.REDSTONE_TORCH_ON) {
				ItemStack torch = new ItemStack(Material.REDSTONE_TORCH_OFF, 1);
				ItemMeta im = torch.getItemMeta();
				im.setDisplayName(ChatColor.GREEN + "Show Players: Off");
				hidden.add(p.getName());
				List<String> lore = new ArrayList<String>();
				lore.add("§bRight click to show players.");
				im.setLore(lore);
				torch.setItemMeta(im);
				p.getInventory().remove(p.getItemInHand());
				p.getInventory().addItem(torch);
				for (Player other : (Bukkit.getServer().getOnlinePlayers()))
					p.hidePlayer(other);
			}
		}

	}

	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent e) {

		world = worldName.equals(e.getPlayer().getWorld().getName());
		if (!world)
			return;
		Player p = e.getPlayer();

		if (joinmessage) {
			// replaceAll treats the pattern as a regex, and "<player>" has no special characters,
			// so it matches literally; "&e<player> joined" for Steve becomes "&eSteve joined"
			// before the & codes become colours.
			String s = joinmsg.replaceAll("<player>", e.getPlayer().getName());
			e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', s));
		}
		
		if (teleportjoin) {
			p.teleport(new Location(p.getWorld(), x, y, z));
		}

		// Set for every player in the hub world, whatever the toggles say.
		p.setGameMode(GameMode.ADVENTURE);

		if (potion) {
			// The config level is 1-based and the amplifier 0-based, so potionlevel 1 gives Speed
			// I; Integer.MAX_VALUE ticks keeps it for the whole session.
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
					Integer.MAX_VALUE, potionlevel - 1));
		}

		if (torch) {
			// A newcomer always starts with players shown, matching the removal from hidden on
			// quit.
			ItemStack torch = new ItemStack(Material.REDSTONE_TORCH_ON, 1);
			ItemMeta im = torch.getItemMeta();
			im.setDisplayName(ChatColor.GREEN + "Show Players: On");
			List<String> lore = new ArrayList<String>();
			lore.add("§bRight click to hide players.");
			im.setLore(lore);
			torch.setItemMeta(im);
			p.getInventory().addItem(torch);
			// Players who hide others must not see the newcomer either
			for (Player other : (Bukkit.getServer().getOnlinePlayers()))
				if (hidden.contains(other.getName()))
					other.hidePlayer(p);

		}
		
		if(getConfig().getBoolean("ServerSelector")){
			// The item is made from a numeric item id in the config.
			ItemStack serverSelector = new ItemStack(getConfig().getInt("ServerSelectorItemType"), 1);
			ItemMeta im = serverSelector.getItemMeta();
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', getConfig().getString("ServerSelectorName")));
			serverSelector.setItemMeta(im);
			p.getInventory().addItem(serverSelector);
		}

	}

	@EventHandler
	public void playerLeaveEvent(PlayerQuitEvent e) {
		// A player who comes back starts with players shown.
		hidden.remove(e.getPlayer().getName());
		// The removal above runs before this check, so a player quitting in any world is dropped
		// from hidden.
		world = worldName.equals(e.getPlayer().getWorld().getName());
		if (!world)
			return;

		if (leavemessage) {
			String s = leavemsg.replaceAll("<player>", e.getPlayer().getName());
			e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', s));
		}

		// Final locals so the delayed task can capture the world and player.
		final World w = e.getPlayer().getWorld();
		final Player p = e.getPlayer();
		if (playerdata) {
			// Delete the player's saved data file shortly after the quit has been processed
			Bukkit.getScheduler().scheduleSyncDelayedTask(this,
					new Runnable() {

						@Override
						public void run() {
							// The absolute path of "." ends in "/.", so its parent is the working
							// directory; with directory /srv, world "hub" and player Steve the
							// file is /srv/hub/players/Steve.dat.
							String sCurrentDir = new File(".")
									.getAbsoluteFile().getParent();
							File file = new File(sCurrentDir + File.separator + w.getName()
									+ File.separator + "players" + File.separator + p.getName() + ".dat");
							// Prints the delete result and the path to standard output, with no
							// newline between them.
							System.out.print(file.delete());
							System.out.print(file.getPath());
						}
					}, 15);
		}
	}

	@EventHandler
	public void playerHungerEvent(FoodLevelChangeEvent e) {
		world = worldName.equals(e.getEntity().getWorld().getName());
		if (!world)
			return;
		// Cancelling every food change keeps each player's food level where it was.
		if (hunger)
			e.setCancelled(true);

	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// A local, as this event can fire off the main thread while other handlers use the field.
		boolean world = worldName.equals(e.getPlayer().getWorld().getName());
		if (!world)
			return;

		if (chat) {
			// Players with hub.bypass or operators chat normally; everyone else is silenced and
			// may get chatmsg.
			if (!(p.hasPermission("hub.bypass")) && !(p.isOp())) {
				e.setCancelled(true);

				if (chatmessage) {
					String s = chatmsg.replaceAll("<player>", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
				}
			}
		}

	}

	@EventHandler
	public void RainStart(WeatherChangeEvent event) {

		world = worldName.equals(event.getWorld().getName());
		if (!world)
			return;
		// Cancels every weather change in the hub world, clearing as well as rain.
		if (rain)
			event.setCancelled(true);
	}

	@EventHandler
	public void playerDropItem(PlayerDropItemEvent e) {
		world = worldName.equals(e.getPlayer().getWorld().getName());
		if (!world)
			return;
		if (dropItem)
			e.setCancelled(true);
	}

	/**
	 * Unlike the other handlers this has no world check, so the selector item opens the menu in
	 * any world.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_AIR
				|| event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Player p = event.getPlayer();
			// Material.getMaterial with an unknown id returns null, so no held item type matches
			// it.
			if (p.getItemInHand().getType() == Material.getMaterial(getConfig().getInt("ServerSelectorItemType"))) {
				// The last menu stops listening, so listeners do not pile up.
				if (ServerMenu != null)
					HandlerList.unregisterAll(ServerMenu);
				// Each click builds a fresh menu from the current config, which then registers
				// itself as a listener.
				ServerMenu = new ServerSelector(this, p);
				ServerMenu.serverShow(p);
			}
		}
	}
}

// Stand-in for the Bukkit API: the server's state (worlds, players, plugins, tasks) held in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Messenger messenger = new Messenger();

	/** Plugins are loaded from, and keep their data folders in, pluginsFolder. */
	public Server(java.io.File pluginsFolder) {
		pluginManager = new PluginManager(this, pluginsFolder);
		Bukkit.setServer(this);
	}

	/** What a player or the owner would see is printed here. */
	public void log(String line) {
		System.out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** The named world, made when first named. */
	public World loadWorld(String name) {
		if (!worlds.containsKey(name)) {
			worlds.put(name, new World(this, name));
		}
		return worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public void addPlayer(Player player) {
		players.put(player.getName(), player);
	}

	/** The player leaves: the leave message, unless empty, goes to all, and their data is saved to <world>/players/<name>.dat. */
	public void disconnect(Player player, String leaveMessage) {
		players.remove(player.getName());
		player.setOnline(false);
		if (leaveMessage != null && !leaveMessage.isEmpty()) {
			broadcastMessage(leaveMessage);
		}
		java.io.File data = new java.io.File(player.getWorld().getName() + "/players/" + player.getName() + ".dat");
		data.getParentFile().mkdirs();
		try {
			new java.io.FileOutputStream(data).close();
		} catch (java.io.IOException e) {
			log("Could not save " + data + ": " + e);
		}
	}

	/** The online player of exactly that name, ignoring case, or null. */
	public Player getPlayerExact(String name) {
		for (Player p : players.values()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	/** The exact name, or else the shortest online name that starts with it. */
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null) {
			return found;
		}
		for (Player p : players.values()) {
			if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || p.getName().length() < found.getName().length())) {
				found = p;
			}
		}
		return found;
	}

	public int broadcastMessage(String message) {
		log("[broadcast] " + message);
		for (Player p : players.values()) {
			p.receive(message);
		}
		return players.size();
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}

	/** Runs a command line without its slash: the owning plugin's onCommand, or else it is only printed as run. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		JavaPlugin owner = pluginManager.getCommandOwner(words[0]);
		if (owner == null) {
			log(sender.getName() + " runs /" + commandLine);
			return false;
		}
		try {
			return owner.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			log("An internal error occurred while " + sender.getName() + " ran /" + commandLine + ": " + e);
			return false;
		}
	}
}

// Stand-in for the Bukkit API: an online player, with what the server knows of them held in memory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends HumanEntity implements CommandSender {
	private final List<String> messages = new ArrayList<String>();
	private final List<byte[]> pluginMessages = new ArrayList<byte[]>();
	private final Set<String> permissions = new HashSet<String>();
	private final Set<Player> hidden = new HashSet<Player>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory openInventory;
	private final Inventory crafting = new Inventory(5, "container.crafting");
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op, allowFlight, flying, online = true;
	private int foodLevel = 20;

	public Player(String name, Location location) {
		super(name, location);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** The permissions given; an op has them all, as with permissions that no plugin declares. */
	public boolean hasPermission(String name) {
		return op || permissions.contains(name);
	}

	public void addPermission(String name) {
		permissions.add(name);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().log("[to " + name + "] " + message);
		receive(message);
	}

	/** Records a message that reached this player without printing it again. */
	public void receive(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void hidePlayer(Player player) {
		if (player != this && hidden.add(player)) {
			Bukkit.getServer().log(name + " can no longer see " + player.getName() + ".");
		}
	}

	public void showPlayer(Player player) {
		if (hidden.remove(player)) {
			Bukkit.getServer().log(name + " can see " + player.getName() + " again.");
		}
	}

	public boolean canSee(Player player) {
		return !hidden.contains(player);
	}

	/** Bukkit refuses a message on a channel that no plugin registered for sending. */
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Plugin tried to send on the unregistered channel " + channel);
		}
		StringBuilder shown = new StringBuilder();
		for (byte b : message) {
			shown.append(b >= 32 && b < 127 ? String.valueOf((char) b) : String.format("\\x%02x", b));
		}
		Bukkit.getServer().log("Plugin message to " + name + " on " + channel + ": " + shown);
		pluginMessages.add(message);
	}

	public List<byte[]> getPluginMessages() {
		return pluginMessages;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		Bukkit.getServer().log(name + " opens \"" + inventory.getName() + "\":\n" + inventory);
	}

	public void closeInventory() {
		if (openInventory != null) {
			Bukkit.getServer().log(name + " closes \"" + openInventory.getName() + "\".");
		}
		openInventory = null;
	}

	/** The inventory open on top of the player's own, or null. */
	public Inventory getTopInventory() {
		return openInventory;
	}

	/** The top of the player's view, as a server's events give it: the menu open, else the crafting grid. */
	public Inventory getViewTop() {
		return openInventory != null ? openInventory : crafting;
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	/** Fires PlayerKickEvent; unless it is cancelled the player leaves with its leave message. */
	public void kickPlayer(String message) {
		PlayerKickEvent event = Bukkit.getServer().getPluginManager().callEvent(new PlayerKickEvent(this, message, name + " left the game."));
		if (!event.isCancelled()) {
			Bukkit.getServer().log(name + " is kicked: " + message);
			Bukkit.getServer().disconnect(this, event.getLeaveMessage());
		}
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/** As on a server, only creative mode leaves the player allowed to fly. */
	public void setGameMode(GameMode mode) {
		gameMode = mode;
		allowFlight = mode == GameMode.CREATIVE;
		flying = false;
		Bukkit.getServer().log(name + " is now in " + mode + " mode.");
	}

	/** False, and nothing changes, when the player already has an effect of that type. */
	public boolean addPotionEffect(PotionEffect effect) {
		if (effects.containsKey(effect.getType())) {
			return false;
		}
		effects.put(effect.getType(), effect);
		Bukkit.getServer().log(name + " gets " + effect + ".");
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type) != null) {
			Bukkit.getServer().log(name + " loses " + type.getName() + ".");
		}
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean value) {
		flying = value;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().log(name + " hears " + sound + ".");
	}

	public void playEffect(Location location, Effect effect, int data) {
		Bukkit.getServer().log(name + " sees " + effect + " at " + location + ".");
	}

	@Override
	public String toString() {
		return name;
	}
}

/*
 * Applies hub settings held by the Main instance to Bukkit events. The constructor stores that
 * instance in a static field, so it must run before any handler fires. Most handlers first compare
 * the event's world name with plugin.worldName and return early outside the hub, then act only
 * when the matching plugin flag is set. The torch toggle and the quit handler write player names
 * into plugin.hidden, and the join handler reads it. plugin.ServerMenu holds the one selector menu
 * shared by all players.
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EventListener implements Listener {
	
	/**
	 * Static, so it is shared by every instance, and each new EventListener overwrites it.
	 */
	public static Main plugin;
	
	public EventListener(Main instance){
		plugin = instance;
	}

	@EventHandler
	public void playerInteract(PlayerInteractEvent e){
		// When plugin.world is false, the torch toggle works in any world, not just the hub.
		if(plugin.world == true){
			if (!e.getPlayer().getWorld().getName().equals(plugin.worldName)) return;
		}
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
			Player p = e.getPlayer();
			if(plugin.torch == true){
				// Either torch material counts, so the item can toggle back and forth.
				if(p.getItemInHand().getType() == Material.REDSTONE_TORCH_OFF || p.getItemInHand().getType() == Material.REDSTONE_TORCH_ON){
					// A held lit torch hides players and becomes unlit; a held unlit torch shows
					// them again and becomes lit.
					if (p.getItemInHand().getType() == Material.REDSTONE_TORCH_ON){
						ItemStack torch = new ItemStack(Material.REDSTONE_TORCH_OFF,1);
						ItemMeta im = torch.getItemMeta();
						im.setDisplayName(ChatColor.GREEN + "Show Players: " + "Off");
						// The name stays in plugin.hidden while hiding is on, so that players who
						// join later are also hidden from this player.
						plugin.hidden.add(p.getName());
						List<String> lore = new ArrayList<String>();
						lore.add("§bRight click to show players.");
						im.setLore(lore);
						torch.setItemMeta(im);
						// The held lit torch is removed and the new unlit torch added.
						p.getInventory().remove(p.getItemInHand());
						p.getInventory().addItem(torch);
						for(Player other : Bukkit.getServer().getOnlinePlayers()){
							p.hidePlayer(other);
						}
						} else {
						ItemStack torch = new ItemStack(Material.REDSTONE_TORCH_ON,1);
						ItemMeta im = torch.getItemMeta();
						im.setDisplayName(ChatColor.GREEN + "Show Players: " + "On");
						plugin.hidden.remove(p.getName());
						List<String> lore = new ArrayList<String>();
						lore.add("§bRight click to hide players.");
						im.setLore(lore);
						torch.setItemMeta(im);
						p.getInventory().addItem(torch);
						p.getInventory().remove(p.getItemInHand());
						for(Player other : Bukkit.getServer().getOnlinePlayers()){
							p.showPlayer(other);
						}
					}
				
			}
		}
	}
}

	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent e){
		// A local: plugin.world is the setting that playerInteract reads, and chat can run off the
		// main thread.
		boolean world = plugin.worldName.equals(e.getPlayer().getWorld().getName());
		if(world == false) return;
		Player p = e.getPlayer();
		if(plugin.joinmessage == true){
			// For example, joinmsg "&e<player> joined" and player Steve give "§eSteve joined" once
			// the & codes are translated.
			String s = plugin.joinmsg.replaceAll("<player>", e.getPlayer().getName());
			e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', s));
		}
		if(plugin.teleportjoin == true){
			// The Location constructor without yaw and pitch sets both to 0, so every player faces
			// the same way after the teleport.
			p.teleport(new Location(p.getWorld(), plugin.x, plugin.y, plugin.z));
		}
		if(plugin.adventureMode == true){
			p.setGameMode(GameMode.ADVENTURE);
		}
		if(plugin.speedpotion == true){
			// Amplifiers count from zero, so a configured level of 2 becomes amplifier 1, which is
			// Speed II. Integer.MAX_VALUE ticks keeps the effect on for the whole session.
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, plugin.speedpotionlevel - 1));
		}
		if(plugin.jumppotion == true){
			p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, plugin.jumppotionlevel - 1));
		}
		if(plugin.torch == true){
			// The torch is given only when the player holds neither torch state, which avoids a
			// second torch on rejoin.
			if(!p.getInventory().contains(Material.REDSTONE_TORCH_ON) && !p.getInventory().contains(Material.REDSTONE_TORCH_OFF)){
				ItemStack torch = new ItemStack(Material.REDSTONE_TORCH_ON,1);
				ItemMeta im = torch.getItemMeta();
				im.setDisplayName(ChatColor.GREEN + "Show Players: " + "On");
				List<String> lore = new ArrayList<String>();
				lore.add("§bRight click to hide players.");
				im.setLore(lore);
				torch.setItemMeta(im);
				p.getInventory().addItem(torch);
				// The loop runs only when a fresh torch is given. It hides the newcomer from
				// everyone who currently has hiding on.
				for (Player other : Bukkit.getServer().getOnlinePlayers()) {
					if(plugin.hidden.contains(other.getName())) other.hidePlayer(p);
				}
			}
		}
		if(plugin.getConfig().getBoolean("ServerSelector")){
		    // A selector item is added on every hub join without checking the inventory first. The
		    // same config id is how onPlayerInteract recognises it.
		    ItemStack serverSelector = new ItemStack(plugin.getConfig().getInt("ServerSelectorItemType"), 1);
		    ItemMeta im = serverSelector.getItemMeta();
		    im.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ServerSelectorName")));
		    serverSelector.setItemMeta(im);
		    p.getInventory().addItem(serverSelector);
		}
	}

	@EventHandler
	public void playerLeaveEvent(PlayerQuitEvent e){
		// A player who comes back starts with players shown.
		plugin.hidden.remove(e.getPlayer().getName());
		// The world check comes after the removal from plugin.hidden, so that entry is cleared
		// whichever world the player left from.
		boolean world = plugin.worldName.equals(e.getPlayer().getWorld().getName());
		if(world == false) return;
		if(plugin.leavemessage == true){
			String s = plugin.leavemsg.replaceAll("<player>", e.getPlayer().getName());
			e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', s));
		}
		// These are final so the delayed Runnable can still use them after the quit event has
		// finished.
		final World w = e.getPlayer().getWorld();
		final Player p = e.getPlayer();
		if(plugin.playerdata == true){
			// Delete the player's saved data file shortly after they leave
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
				    // new File(".") made absolute ends in "/.", so its parent is the working
				    // directory itself. World "hub" and player Steve give
				    // <cwd>/hub/players/Steve.dat.
				    String sCurrentDir = new File(".").getAbsoluteFile().getParent(); 
					File file = new File(sCurrentDir + File.separator + w.getName() + File.separator + "players" + File.separator + p.getName() + ".dat");
					// This prints true or false for the delete, and then the path, with no newline
					// between them.
					System.out.print(file.delete());
					System.out.print(file.getPath());
				}
			}, 15L);
		}
	}

	@EventHandler
	public void playerHungerEvent(FoodLevelChangeEvent e){
		boolean world = plugin.worldName.equals(e.getEntity().getWorld().getName());
		if(world == false) return;
		// Cancelling the change keeps the food level where it is, so hunger never drops in the
		// hub.
		if(plugin.hunger == true){
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e){
		Player p = e.getPlayer();
		boolean world = plugin.worldName.equals(e.getPlayer().getWorld().getName());
		if(world == false) return;
		if(plugin.chat == true){
			// Operators and holders of hub.bypass can still chat; everyone else is blocked.
			if(!p.hasPermission("hub.bypass") && !p.isOp()) {
				e.setCancelled(true);
				if(plugin.chatmessage == true){
					String s = plugin.chatmsg.replaceAll("<player>", p.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
				}
			}
		}
	}

	@EventHandler
	public void RainStart(WeatherChangeEvent event) {
		boolean world = plugin.worldName.equals(event.getWorld().getName());
		if(world == false) return;
		// WeatherChangeEvent fires both when rain starts and when it stops, so every weather
		// change in the hub is cancelled.
		if(plugin.rain == true){
			event.setCancelled(true);	
		}
	}

	@EventHandler
	public void playerDropItem(PlayerDropItemEvent e){
		boolean world = plugin.worldName.equals(e.getPlayer().getWorld().getName());
		if(world == false) return;
		if(plugin.dropItem == true){
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Unlike playerInteract, this handler has no world check. Each click builds a new
		// ServerSelector, and the last one stops listening.
		if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK){
			Player p = event.getPlayer();
			// Material.getMaterial returns null for an unknown id, and no held type equals null,
			// so a bad id makes this handler do nothing.
			if(p.getItemInHand().getType() == Material.getMaterial(plugin.getConfig().getInt("ServerSelectorItemType"))){
				if(plugin.ServerMenu != null) HandlerList.unregisterAll(plugin.ServerMenu);
				// The single field means a click by one player replaces any menu another player
				// opened.
				plugin.ServerMenu = new ServerSelector(plugin, p);
				plugin.ServerMenu.serverShow(p);
			}
		}
	}
}

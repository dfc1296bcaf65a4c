/*
 * Sets up players and reacts to what they do in the world named by HubEssentials.worldName. On
 * join, players get a cleared inventory, visibility rules, effects and hotbar items. Right-clicks
 * with those items open menus, send website messages or toggle whether other players are visible.
 * Quits and kicks blank or replace the leave message, remove the player from AfkKick and can
 * delete the player's saved .dat file, and hunger changes can be cancelled. Settings come from
 * static HubEssentials fields, and the shared set HubEssentials.playersHidingOthers is updated
 * whenever a player hides or shows others.
 */
package net.belvivel.Hub.Events;

import java.io.File;

import net.belvivel.Hub.AfkKick;
import net.belvivel.Hub.Cooldowns;
import net.belvivel.Hub.HubEssentials;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerEvents extends EventListener
{
	/**
	 * When true, each player who joins in the hub world is teleported to
	 * HubEssentials.spawnLocation.
	 */
	private boolean teleportJoin;

	public PlayerEvents(HubEssentials plugin, boolean teleportJoin)
	{
		super(plugin);
		this.teleportJoin = teleportJoin;
	}

	@EventHandler(priority = EventPriority.LOW)
	public void playerInteract(PlayerInteractEvent e)
	{
		// Only right-clicks in the hub world are handled. The held item is matched by material
		// alone, so the checks below run in order and the first matching material wins.
		if (HubEssentials.worldName.equals(e.getPlayer().getWorld().getName())   && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			final Player p = e.getPlayer();

			// World Menu
			if (p.getItemInHand().getType() == HubEssentials.serverSelector.getType())
			{
				HubEssentials.ServerMenu.serverShow(p);
				return;
			}
				
			// Rank Menu
			if (HubEssentials.enableRankInventory && p.getItemInHand().getType() == HubEssentials.rankInventoryItem.getType()) {
				HubEssentials.rankInventory.rankShow(p);
				return;
			}
				
			if (HubEssentials.enableWebsiteLink && p.getItemInHand().getType() == HubEssentials.websiteLink.getType())
			{
				// With the cooldown enabled, Cooldowns.tryCooldown decides whether the messages
				// may be sent now. When it refuses, the cooldown message is sent and handling
				// stops; otherwise the method goes on to the torch checks.
				if (!HubEssentials.enableWebsiteCooldown || Cooldowns.tryCooldown(p, "WebsiteLink", HubEssentials.websiteCooldown)) 
					
				//Website information.
				{
					for(String s : HubEssentials.websiteLinkMessages)
					{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
					}
				} else				//Include Cooldown.
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', HubEssentials.websiteCooldownMessage));
					return;
				}

			}

			// Torch cooldown and times.
			if (HubEssentials.torch)
			{
				// The cooldown is only checked when the held item is one of the two torch items,
				// so other clicks never start or use the "Torch" cooldown.
				if (HubEssentials.torchCooldown && ((p.getItemInHand().getType() == HubEssentials.showPlayers.getType()) || (p.getItemInHand().getType() == HubEssentials.hidePlayers.getType())) && !Cooldowns.tryCooldown(p, "Torch", HubEssentials.torchCooldownTime))
				{
					//Include Cooldown.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', HubEssentials.torchCooldownMessage));
					return;
				}
				
				//Show players
				if (p.getItemInHand().getType().equals(HubEssentials.showPlayers.getType()))
				{
					// Swapping the item makes each click a toggle: holding the show item shows
					// everyone and hands over the hide item, so the next click hides players
					// again.
					p.setItemInHand(HubEssentials.hidePlayers);
					HubEssentials.playersHidingOthers.remove(p.getName());
					for (Player other : Bukkit.getServer().getOnlinePlayers())
					{
						p.showPlayer(other);
					}
					
				} else
					
					//Hide players
				if (p.getItemInHand().getType().equals(HubEssentials.hidePlayers.getType()))
				{
					p.setItemInHand(HubEssentials.showPlayers);
					HubEssentials.playersHidingOthers.add(p.getName());

					for (Player other : Bukkit.getServer().getOnlinePlayers())
					{
						// Players with "hubessentials.alwayseen" stay visible to a player who is
						// hiding others.
						if (!other.hasPermission("hubessentials.alwayseen"))
							p.hidePlayer(other);
					}
				}
				
			}
		}
		
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void playerJoinEvent(PlayerJoinEvent e)
	{
		// The message stays empty for joins outside the hub world or when join messages are off.
		e.setJoinMessage("");
		if (HubEssentials.worldName.equals(e.getPlayer().getWorld().getName())) {
			//Clear inventory and hide players
			if (!HubEssentials.cancelInventoryClear)
				e.getPlayer().getInventory().clear();
			// Players with "hubessentials.see" keep seeing everyone on join. For all other
			// players, every online player without "hubessentials.alwayseen" is hidden from them.
			if (!e.getPlayer().hasPermission("hubessentials.see"))
			{
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (!p.hasPermission("hubessentials.alwayseen")) {
						e.getPlayer().hidePlayer(p);
						HubEssentials.playersHidingOthers.add(e.getPlayer().getName());
					}
				}
			}
			Player p = e.getPlayer();

			//Join message
			if (HubEssentials.joinmessage)
			{
				// "<player>" is replaced with the joining player's name before the & colour codes
				// are translated, so "&e<player> joined" becomes a yellow "Steve joined".
				String s = HubEssentials.joinmsg.replaceAll("<player>", e.getPlayer().getName());

				e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', s));
			}
			if (teleportJoin) p.teleport(HubEssentials.spawnLocation);

			//Set game mode and potion effects
			if (HubEssentials.adventureMode) p.setGameMode(GameMode.ADVENTURE);
			// A duration of Integer.MAX_VALUE ticks keeps the effect on for the whole session. The
			// amplifier is the configured level minus one, so a level of 2 gives amplifier 1,
			// which shows as Speed II.
			if (HubEssentials.speedpotion) p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, HubEssentials.speedpotionlevel - 1));
			if (HubEssentials.jumppotion) p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, HubEssentials.jumppotionlevel - 1));		
			
			// The hide item goes into the torch slot, so the first right-click with it hides other
			// players.
			if (HubEssentials.torch) p.getInventory().setItem(HubEssentials.torchSlot, HubEssentials.hidePlayers);

				
			//Book
			if (HubEssentials.enableBook)
			{
			// The template is cloned so that replacing the player name does not change
			// HubEssentials.bookItem for later joins.
			ItemStack book = HubEssentials.bookItem.clone();
			final BookMeta bm = (BookMeta) book.getItemMeta();
			
		    // Book pages are numbered from 1
		    for (int i = 1; i <= bm.getPageCount(); i++) 
		    {
		    	// On each page, "%player%" is replaced with the player's name. This is a different
		    	// placeholder from the "<player>" used in join and leave messages.
		    	bm.setPage(i, bm.getPage(i).replaceAll("%player%", p.getName()));
		    }
		      book.setItemMeta(bm);
			
			p.getInventory().setItem(HubEssentials.bookItemSlot, book);
		 }
			//Website link
			if (HubEssentials.enableWebsiteLink)
				p.getInventory().setItem(HubEssentials.websiteSlot, HubEssentials.websiteLink);
			

			// World Menu
			if (HubEssentials.enableServerSelector) p.getInventory().setItem(HubEssentials.serverSlot, HubEssentials.serverSelector);
			
			// Rank Menu
			if (HubEssentials.enableRankInventory) p.getInventory().setItem(HubEssentials.rankInventorySlot, HubEssentials.rankInventoryItem);
			
		}
	}

	@EventHandler
	public void playerLeaveEvent(PlayerQuitEvent e)
	{
		// Blanking the message first means no quit message is shown outside the hub world or when
		// leave messages are off.
		e.setQuitMessage("");
		
		//Leave message
		if (HubEssentials.worldName.equals(e.getPlayer().getWorld().getName()) && HubEssentials.leavemessage)
		{
			String s = HubEssentials.leavemsg.replaceAll("<player>", e.getPlayer().getName());
			e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', s));
		}
		
		// Remove the AFK kick player
        AfkKick.removePlayer(e.getPlayer());
        
        // The world and player names are stored now because the delayed task runs after the player
        // has left.
        final String w = e.getPlayer().getWorld().getName();
        final String p = e.getPlayer().getName();

		if (HubEssentials.playerdata)
		{
		
		        // The deletion runs on the main thread 25 ticks later, about 1.25 seconds at 20
		        // ticks per second, after the quit handling has finished. If the file does not
		        // exist, delete just returns false.
		        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		        {
		            @Override
		            public void run()
		            {
		    			// The absolute form of "." ends in a "." segment, so its parent is the
		    			// server's working directory, such as /srv/mc. For player Steve in world
		    			// "world", the path becomes /srv/mc/world/players/Steve.dat.
		    			String sCurrentDir = new File(".").getAbsoluteFile().getParent();
		            	File file = new File(sCurrentDir+File.separator+w+File.separator+"players"+File.separator+p+".dat");
		            	file.delete();
		            }
		        }, 25L);
		}
	}

	@EventHandler
	public void playerKickEvent(PlayerKickEvent e)
	{
		//Leave
		e.setLeaveMessage("");
		// Works the same way as the quit handler, so kicked players get the same leave message,
		// AFK cleanup and data-file removal.
		if (HubEssentials.worldName.equals(e.getPlayer().getWorld().getName()) && HubEssentials.leavemessage)
		{
			String s = HubEssentials.leavemsg.replaceAll("<player>", e.getPlayer().getName());
			e.setLeaveMessage(ChatColor.translateAlternateColorCodes('&', s));
		}
		
        // Remove the AFK kick player
        AfkKick.removePlayer(e.getPlayer());
        
        final String w = e.getPlayer().getWorld().getName();
        final String p = e.getPlayer().getName();
        
        //Removes the player's .dat file
		if (HubEssentials.playerdata)
		{
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		        {
		            @Override
		            public void run()
		            {
		            	String sCurrentDir = new File(".").getAbsoluteFile().getParent();
		            	File file = new File(sCurrentDir+File.separator+w+File.separator+"players"+File.separator+p+".dat");
		            	file.delete();
		            }
		        }, 25L);
		}
	}

	@EventHandler
	public void playerHungerEvent(FoodLevelChangeEvent e)
	{
		//Disable Hunger
		if ((HubEssentials.worldName.equals(e.getEntity().getWorld().getName())) && HubEssentials.hunger)
		{
			// Cancelling the event leaves the food level unchanged for any entity in the hub world
			// while the hunger setting is true.
			e.setCancelled(true);
		}
	}

}

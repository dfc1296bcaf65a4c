/*
 * Built by reload only when the BlockBreakPlace setting is on. Both handlers compare the player's
 * world with HubEssentials.worldName and cancel unless the matching permission is held.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * In the hub world, breaking needs hubessentials.break and placing needs hubessentials.place.
 * Otherwise the event is cancelled.
 */
public class BlockEvents extends EventListener{

	public BlockEvents(HubEssentials plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void PlayerBreakBlock(BlockBreakEvent e) {
		// worldName is set by configSetup, which falls back to the first loaded world when the
		// configured name is unknown.
		if(HubEssentials.worldName.equals(e.getPlayer().getWorld().getName())) {
			if(!e.getPlayer().hasPermission("hubessentials.break")) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void PlayerPlaceBlock(BlockPlaceEvent e) {
		if(HubEssentials.worldName.equals(e.getPlayer().getWorld().getName())) {
			if(!e.getPlayer().hasPermission("hubessentials.place")) {
				e.setCancelled(true);
			}
		}
	}
	
}

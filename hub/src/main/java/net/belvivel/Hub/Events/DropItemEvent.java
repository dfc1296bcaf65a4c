/*
 * Cancels every item drop by players in the hub world, with no permission bypass, so the hub items
 * stay in inventories.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerDropItemEvent;

public class DropItemEvent extends EventListener {

	public DropItemEvent(HubEssentials plugin) {
		super(plugin);
	}

	@EventHandler
	public void playerDropItem(PlayerDropItemEvent e) {
		if (HubEssentials.worldName.equals(e.getPlayer().getWorld().getName())) {
			e.setCancelled(true);
		}
	}
}

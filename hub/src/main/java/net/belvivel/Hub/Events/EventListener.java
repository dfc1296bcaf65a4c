/*
 * Base for event listeners: constructing one stores the plugin and registers the listener with the
 * server's plugin manager.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.event.Listener;

public class EventListener implements Listener {
	protected HubEssentials plugin;

	public EventListener(HubEssentials plugin) {
		this.plugin = plugin;
		// Subclasses are registered just by calling this constructor.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}

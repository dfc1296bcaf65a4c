// Stand-in for the Bukkit API: drops registered handlers.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {
	public static void unregisterAll(Plugin plugin) {
		Bukkit.getServer().getPluginManager().unregisterEvents(plugin);
	}
}

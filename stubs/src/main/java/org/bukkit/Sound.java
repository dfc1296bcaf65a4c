// Stand-in for the Bukkit API: the 1.8 sound names the plugin plays.
package org.bukkit;

public enum Sound {
	IRONGOLEM_THROW, ITEM_PICKUP
}

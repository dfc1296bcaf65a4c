// Stand-in for the Bukkit API: the 1.8 effect names the plugin plays.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}

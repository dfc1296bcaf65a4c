// Stand-in for the Bukkit API: what the server knows a plugin by.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}

package net.belvivel.Hub;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Per-player cooldowns, one for each key, kept by player name.
 */
public class Cooldowns {

	// "player name:key" -> time in milliseconds when that cooldown ends
	private static Map<String, Long> cooldowns = new HashMap<String, Long>();

	/**
	 * True when the player may act now, and then the key's cooldown of the given seconds starts.
	 * False while an earlier cooldown for the key is still running.
	 */
	public static boolean tryCooldown(Player player, String key, int seconds) {
		String id = player.getName() + ":" + key;
		long now = System.currentTimeMillis();
		if (cooldowns.containsKey(id) && cooldowns.get(id) > now) {
			return false;
		}
		cooldowns.put(id, now + seconds * 1000L);
		return true;
	}
}

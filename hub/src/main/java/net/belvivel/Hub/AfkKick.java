package net.belvivel.Hub;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * The map is static, so all instances share one record per player name.
 */
public class AfkKick {

	// Hashmap of players _name -> location
	private static Map<String, CustomLocation> players = new HashMap<String, CustomLocation>();

	public AfkKick(Plugin plugin, final int counter, final String message) {

		// Every counter seconds, kick players who have not moved since the last check
		HubEssentials.repeatingTasks.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (!player.hasPermission("hub.afkkick.bypass")) {
						if (testPlayer(player)) {
							player.kickPlayer(message);
						}
					}
				}
			}
		}, 0L, counter * 20));
	}

	/**
	 * Removes player from hashmap
	 * 
	 * @param player
	 */
	public static void removePlayer(Player player) {
		if (players.containsKey(player.getName()))
			players.remove(player.getName());
	}

	/**
	 * Adds player to hashmap
	 * 
	 * @param player
	 */
	private void addPlayer(Player player) {
		if (!players.containsKey(player.getName())) {
			players.put(player.getName(), new CustomLocation(player
					.getLocation()));
		}
	}

	/**
	 * Sets player in hashmap
	 * 
	 * @param player
	 */
	private void setPlayer(Player player) {
		players.put(player.getName(), new CustomLocation(player.getLocation()));
	}

	/**
	 * Checks if player is still in the same location
	 * 
	 * @param player
	 * @return true if in same location
	 */
	private boolean locationCheck(Player player) {
		if (new CustomLocation(player.getLocation()).getLocation().equals(
				players.get(player.getName()).getLocation()))
			return true;

		return false;
	}

	/**
	 * Checks whether the player has stayed put since the last check and
	 * stores the current location for the next one
	 * 
	 * @param player
	 * @return true if the player has not moved
	 */
	public boolean testPlayer(Player player) {
		// A player seen for the first time is only recorded, so a kick needs a later check and at
		// least one full interval without moving.
		if (!players.containsKey(player.getName())) {
			addPlayer(player);
			return false;
		}

		if (locationCheck(player)) {
			return true;
		} else {
			// Store the new spot so the next check measures from here.
			removePlayer(player);
			setPlayer(player);
			return false;
		}
	}

}

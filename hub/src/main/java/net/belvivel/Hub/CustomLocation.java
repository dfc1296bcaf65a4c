package net.belvivel.Hub;

import org.bukkit.Location;

/**
 * A copy of where a player stands: world and coordinates, without the direction faced, so that
 * looking around does not count as moving.
 */
public class CustomLocation {

	private Location location;

	public CustomLocation(Location location) {
		this.location = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public Location getLocation() {
		return location;
	}
}

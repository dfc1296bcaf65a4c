// Stand-in for the Bukkit API: something in a world with a place, a velocity and a fall distance.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	protected final String name;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private float fallDistance;

	public Entity(String name, Location location) {
		this.name = name;
		this.location = location.clone();
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	/** Moves the entity; a player who lands in another world fires PlayerChangedWorldEvent. */
	public boolean teleport(Location to) {
		World from = getWorld();
		location = to.clone();
		Bukkit.getServer().log(name + " is teleported to " + location + ".");
		if (this instanceof Player && from != to.getWorld()) {
			Bukkit.getServer().getPluginManager().callEvent(new org.bukkit.event.player.PlayerChangedWorldEvent((Player) this));
		}
		return true;
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
		Bukkit.getServer().log(name + " is pushed with velocity " + velocity + ".");
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}
}

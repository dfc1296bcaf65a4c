// Stand-in for the Bukkit API: the entity that clicks in inventories.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {
	public HumanEntity(String name, Location location) {
		super(name, location);
	}
}

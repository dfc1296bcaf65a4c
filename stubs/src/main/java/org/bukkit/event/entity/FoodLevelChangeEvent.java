// Stand-in for the Bukkit API: a player's food level is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {
	private final HumanEntity entity;
	private final int level;

	public FoodLevelChangeEvent(HumanEntity what, int level) {
		this.entity = what;
		this.level = level;
	}

	public HumanEntity getEntity() {
		return entity;
	}

	public int getFoodLevel() {
		return level;
	}
}

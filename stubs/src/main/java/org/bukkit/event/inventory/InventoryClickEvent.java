// Stand-in for the Bukkit API: a click in a player's view. getInventory() is the view's top inventory
// (the menu open, else the player's crafting grid); getClickedInventory() is the one clicked in, null
// for a click outside the window.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final Inventory clicked;
	private final ItemStack current;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory clicked, int slot) {
		this.whoClicked = whoClicked;
		this.inventory = ((Player) whoClicked).getViewTop();
		this.clicked = clicked;
		ItemStack item = clicked == null ? null : clicked.getItem(slot);
		// Outside the window there is no item; an empty slot reads as a stack of air, as on a server.
		this.current = clicked != null && item == null ? new ItemStack(Material.AIR) : item;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public ItemStack getCurrentItem() {
		return current;
	}
}

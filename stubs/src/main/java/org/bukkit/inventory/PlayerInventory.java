// Stand-in for the Bukkit API: a player's 36 slots, of which 0 to 8 are the hotbar.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private int heldItemSlot;

	public PlayerInventory() {
		super(36, "container.inventory");
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		heldItemSlot = slot;
	}

	/** A stack of air when the hand is empty. */
	public ItemStack getItemInHand() {
		ItemStack item = getItem(heldItemSlot);
		return item != null ? item : new ItemStack(Material.AIR);
	}

	public void setItemInHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}
}

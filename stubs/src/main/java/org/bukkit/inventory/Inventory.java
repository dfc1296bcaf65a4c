// Stand-in for the Bukkit API: a titled row of slots.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	/** The slot holds a copy, as on a server. */
	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	public boolean contains(ItemStack item) {
		for (ItemStack i : items) {
			if (i != null && i.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				b.append("  slot ").append(i).append(": ").append(items[i]).append('\n');
			}
		}
		return b.length() == 0 ? "  (empty)" : b.substring(0, b.length() - 1);
	}
}

// Stand-in for the Bukkit API: the 1.8 materials that the plugin and its default files name.
package org.bukkit;

public enum Material {
	AIR, BAKED_POTATO, BONE, BOWL, COMPASS, DIAMOND, DIAMOND_SWORD, EMERALD, GOLD_INGOT, GRASS, IRON_SWORD, NAME_TAG,
	PAPER, POTATO, REDSTONE_TORCH_ON, STONE, TORCH, WRITTEN_BOOK;

	/** The material of that name, ignoring case, with spaces as underscores; null when none matches. */
	public static Material matchMaterial(String name) {
		String filtered = name.toUpperCase().replaceAll("\\s+", "_").replaceAll("\\W", "");
		for (Material m : values()) {
			if (m.name().equals(filtered)) {
				return m;
			}
		}
		return null;
	}
}

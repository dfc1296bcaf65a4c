/*
 * Builds the menu items for a server selector, with one static factory for each slot from one to
 * nine. Each factory reads the item type and description for its slot number from the shared
 * HubEssentials.serverSelectorConfig, so that config must be loaded before any call. Every factory
 * follows the same steps: it resolves the material name and creates a single item. Unless the item
 * is air, it then sets the caller's name as the display name and the translated description as a
 * one-line lore.
 */
package net.belvivel.Hub;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ServerSelectorItems {

	/**
	 * Reads "Server1ItemType" and "Server1Description"; the name argument is applied exactly as
	 * given, so any colour codes in it must already be translated by the caller.
	 */
	public static ItemStack one(String name) {
		// matchMaterial turns the configured text into a Material, and the resulting stack has an
		// amount of one.
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server1ItemType")));
		// Air has no item meta, so an air entry is returned bare, as an empty slot, rather than
		// decorated.
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			// The description becomes a single lore line with its '&' codes turned into colour
			// codes, so "&aSurvival" shows as green "Survival".
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server1Description"))));
			// getItemMeta hands out a copy, so the edited meta has to be written back here or the
			// name and lore would be lost.
			i.setItemMeta(im);
		}
		return i;
	}

	/**
	 * Same steps as one, reading the Server2 keys; three to nine differ only in the digit of their
	 * keys.
	 */
	public static ItemStack two(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server2ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server2Description"))));
			i.setItemMeta(im);
		}
		return i;
	}

	public static ItemStack three(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server3ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server3Description"))));
			i.setItemMeta(im);
		}
		return i;
	}

	public static ItemStack four(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server4ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server4Description"))));
			i.setItemMeta(im);
		}
		return i;
	}

	public static ItemStack five(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server5ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server5Description"))));
			i.setItemMeta(im);
		}
		return i;
	}

	public static ItemStack six(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server6ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server6Description"))));
			i.setItemMeta(im);
		}
		return i;
	}

	public static ItemStack seven(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server7ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server7Description"))));
			i.setItemMeta(im);
		}
		return i;
	}

	public static ItemStack eight(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server8ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server8Description"))));
			i.setItemMeta(im);
		}
		return i;
	}

	public static ItemStack nine(String name) {
		ItemStack i = new ItemStack(
				Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Server9ItemType")));
		if (!(i.getType().equals(Material.AIR))) {
			ItemMeta im = i.getItemMeta();
			im.setDisplayName(name);
			im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&',
					HubEssentials.serverSelectorConfig.getConfig().getString("Server9Description"))));
			i.setItemMeta(im);
		}
		// A new stack is built on each call, so callers may place it in an inventory without
		// affecting items returned by later calls.
		return i;
	}

}

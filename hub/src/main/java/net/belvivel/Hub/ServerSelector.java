/*
 * Builds a shared server-selector menu from serverSelectorConfig and registers itself as a
 * listener; serverShow opens it. While building, it maps each item's display name either to a
 * server name or to a list of commands, chosen by the commands flag. On a click, it looks up the
 * clicked item's display name in that map. It then either sends the player to that server through
 * HubEssentials.changeServer or runs the commands as the player.
 */
package net.belvivel.Hub;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.belvivel.Hub.Image.ImageChar;
import net.belvivel.Hub.Image.ImageMessage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class ServerSelector implements Listener {

	private Inventory inv;

	private boolean command;

	/**
	 * Keyed by display name, so items must have distinct display names; a later item with the same
	 * name replaces the earlier entry.
	 */
	private Map<String, String> servers = new HashMap<>();

	private Map<String, List<String>> commandNames = new HashMap<>();

	public ServerSelector(Plugin p, boolean commands) {
		this.inv = Bukkit.getServer().createInventory(null, 9 * HubEssentials.serverSelectorConfig.getConfig().getInt("Rows"), ChatColor.translateAlternateColorCodes('&', HubEssentials.serverSelectorConfig.getConfig().getString("ServerSelectorTitle")));
		command = commands;
		List<ItemStack> items = inventoryItems();
		for (int i = 1; i <= items.size(); i++) {
			this.inv.setItem(i - 1, items.get(i - 1));
		}
		Bukkit.getServer().getPluginManager().registerEvents(this, p);
	}

	private List<ItemStack> inventoryItems() {
		List<ItemStack> items = new ArrayList<>();
		for (int i = 1; i <= HubEssentials.serverSelectorConfig.getConfig().getInt("Items"); i++) {
			items.add(getItem(i));
			// An unknown or missing Type leaves a bare air slot, which has no meta and so no entry.
			if (items.get(i - 1).getItemMeta() == null)
				continue;
			if (command) {
				commandNames.put(items.get(i - 1).getItemMeta().getDisplayName(), HubEssentials.serverSelectorConfig.getConfig().getStringList("Item" + i + "Commands"));
			}else{
				servers.put(items.get(i - 1).getItemMeta().getDisplayName(), HubEssentials.serverSelectorConfig.getConfig().getString("Item" + i + "Server"));
			}
		}
		return items;
	}

	private ItemStack getItem(int number) {
		ItemStack item = new ItemStack(Material.AIR, 1);
		if (Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Item" + number + "Type")) != null) {
			item.setType(Material.matchMaterial(HubEssentials.serverSelectorConfig.getConfig().getString("Item" + number + "Type")));
		}
		if (item.getType() == Material.AIR || item.getType() == null)
			return item;
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', HubEssentials.serverSelectorConfig.getConfig().getString("Item" + number + "DisplayName")));
		List<String> lores = new ArrayList<>();
		for (String s : HubEssentials.serverSelectorConfig.getConfig().getStringList("Item" + number + "Lore")) {
			// A lore line containing IMG: is read as an image URL once every IMG: is removed. On
			// success, the rendered image becomes the whole lore and the remaining lines are
			// skipped; if loading throws, the line is kept as plain text.
			if (s.contains("IMG:")) {
				String imageUrl = s.replaceAll("IMG:", "");
				try {
					URL url = new URL(imageUrl);
					// ImageIO.read fetches the URL while the menu is being built, so a slow host
					// delays construction.
					ImageMessage imageMessage = new ImageMessage(ImageIO.read(url), 8, ImageChar.BLOCK.getChar());
					meta.setLore(Arrays.asList(imageMessage.getLines()));
					item.setItemMeta(meta);
					return item;
				}catch(Exception e) {
				}
			}
			lores.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lores);
		item.setItemMeta(meta);
		return item;
	}

	public void serverShow(Player p) {
		p.openInventory(this.inv);

	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void menuClick(InventoryClickEvent event) {
		// Matches the menu by title, ignoring case, just as RankInventory does.
		if (!event.getInventory().getName().equalsIgnoreCase(this.inv.getName()))
			return;
		if (event.getCurrentItem() == null || event.getCurrentItem().getItemMeta() == null)
			return;
		// Requires the clicked stack to equal one in the menu, so clicks in the player's own
		// inventory pass unless the item matches a menu item.
		if(!event.getInventory().contains(event.getCurrentItem()))
			return;
		Player p = (Player) event.getWhoClicked();
		// The window is closed before the commands run or the server switch starts.
		p.closeInventory();
		if (command) {
			List<String> commands = commandNames.get(event.getCurrentItem().getItemMeta().getDisplayName());
			for (String s : commands) {
				// performCommand runs each string as if the player typed it, without the leading
				// slash, under the player's own permissions.
				p.performCommand(s);
			}
		}else{
			HubEssentials.changeServer(p, servers.get(event.getCurrentItem().getItemMeta().getDisplayName()));
		}
		event.setCancelled(true);
	}
}

/*
 * Builds a one-row inventory menu of nine server icons from the config and opens it for a player.
 * The two-argument constructor creates the inventory, fills slot n-1 with server n's icon made by
 * the helper of that number, stores the plugin in the static field and registers the instance as a
 * listener. menuClick recognises the menu by its title, finds which configured server name the
 * clicked icon carries and makes the player run that server's command. Main builds one instance
 * per selector click and unregisters the one before it, so normally a single instance handles
 * clicks.
 */
package net.belvivel.Hub;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class ServerSelector implements Listener{
	/**
	 * Static, so every instance shares it; menuClick reads the config through it, and only the
	 * two-argument constructor sets it, and only when given a Main.
	 */
	public static Main plugin;
	/**
	 * Its title is what menuClick uses to tell this menu from other inventories.
	 */
	private Inventory inv;
	private ItemStack server1Icon;
	private ItemStack server2Icon;
	private ItemStack server3Icon;
	private ItemStack server8Icon;
	private ItemStack server4Icon;
	private ItemStack server5Icon;
	private ItemStack server6Icon;
	private ItemStack server7Icon;
	private ItemStack server9Icon;
	/**
	 * Sets no fields and registers nothing, so such an instance has no inventory and handles no
	 * clicks.
	 */
	public ServerSelector(Main instance){}
	public ServerSelector(Plugin p, Player pl)
	{
		if (p instanceof Main) {
			plugin = (Main) p;
		}
		// A null holder and size 9 give a single row of nine slots; the title comes from
		// ServerSelectorTitle with & codes translated.
		inv = Bukkit.getServer().createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("ServerSelectorTitle")));
		 
		// Each name is translated here, and menuClick translates the same key again, so the icon's
		// display name and the text it is matched against are identical.
		server1Icon = one(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server1Name")), pl, p);
		server2Icon = two(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server2Name")), pl, p);
		server3Icon = three(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server3Name")), pl, p);
		server4Icon = four(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server4Name")), pl, p);
		server5Icon = five(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server5Name")), pl, p);
		server6Icon = six(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server6Name")), pl, p);
		server7Icon = seven(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server7Name")), pl, p);
		server8Icon = eight(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server8Name")),pl, p);
		server9Icon = nine(ChatColor.translateAlternateColorCodes('&', p.getConfig().getString("Server9Name")), pl, p);
		// Slot n-1 holds server n.
		inv.setItem(0, server1Icon);
		inv.setItem(1, server2Icon);
		inv.setItem(2, server3Icon);
		inv.setItem(3, server4Icon);
		inv.setItem(4, server5Icon);
		inv.setItem(5, server6Icon);
		inv.setItem(6, server7Icon);
		inv.setItem(7, server8Icon);
		inv.setItem(8, server9Icon);
		
		// Each instance registers itself as a listener under the given plugin, and from then on it
		// receives every inventory click event, until Main unregisters it for the next menu.
		Bukkit.getServer().getPluginManager().registerEvents(this, p);
	}
	
	/**
	 * Builds server 1's icon from the numeric id in Server1ItemType, the given display name and a
	 * one-line lore from Server1Description; the helpers two to nine do the same with their own
	 * number in each key.
	 */
	private ItemStack one(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server1ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		// Arrays.asList with one string gives exactly one lore line, so the description shows as a
		// single line.
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server1Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack two(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server2ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server2Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack three(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server3ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server3Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack four(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server4ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server4Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack five(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server5ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server5Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack six(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server6ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server6Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack seven(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server7ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server7Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack eight(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server8ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server8Description"))));
		i.setItemMeta(im);
		return i;
	}
	private ItemStack nine(String name, Player p,Plugin pl)
	{
		ItemStack i = new ItemStack(pl.getConfig().getInt("Server9ItemType"), 1);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(name);
		im.setLore(Arrays.asList(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Server9Description"))));
		i.setItemMeta(im);
		return i;
	}

	/**
	 * Opens the inventory built in the constructor, so every player shown this instance sees the
	 * same object.
	 */
	public void serverShow(Player p)
	{
		p.openInventory(this.inv);
	}
	/**
	 * LOWEST priority runs this before other handlers of the event, so they already see the click
	 * cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void menuClick(InventoryClickEvent event)
	{
		// The comparison ignores case and looks only at the title, so any inventory titled the
		// same passes this check.
		if (!event.getInventory().getName().equalsIgnoreCase(this.inv.getName())) {
			return;
		}
		// Clicks on empty slots or on items without meta are left alone and not cancelled.
		if (event.getCurrentItem() == null || event.getCurrentItem().getItemMeta() == null) {
			return;
		}
		// A click on an icon is cancelled, so the icon stays in the menu.
		event.setCancelled(true);
		// The cast assumes the clicker is a player.
		Player p = (Player)event.getWhoClicked();
		// The first matching name wins: if Server2Name and Server5Name give the same text, a click
		// on slot 4 runs Server2Command.
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server1Name")))){
			// Each branch closes the menu before running the command.
			p.closeInventory();
			// performCommand runs the text as the player would, with the player's own permissions
			// and without a leading slash.
			p.performCommand(plugin.getConfig().getString("Server1Command"));
		} else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server2Name")))){
			p.closeInventory();
			p.performCommand(plugin.getConfig().getString("Server2Command"));
		}else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server3Name")))){
			p.closeInventory();
			p.performCommand(plugin.getConfig().getString("Server3Command"));
		}else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server4Name")))){
			p.closeInventory();
			p.performCommand(plugin.getConfig().getString("Server4Command"));
		}else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server5Name")))){
			p.closeInventory();
			p.performCommand(plugin.getConfig().getString("Server5Command"));
		}else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server6Name")))){
			p.closeInventory();
			p.performCommand(plugin.getConfig().getString("Server6Command"));
		}else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server7Name")))){
			p.closeInventory();
			p.performCommand(plugin.getConfig().getString("Server7Command"));
		}else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server8Name")))){
			p.closeInventory();
			p.performCommand(plugin.getConfig().getString("Server8Command"));
		}else
		if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Server9Name")))){
			p.closeInventory();
			// If no name matches, the click stays cancelled and the menu stays open.
			p.performCommand(plugin.getConfig().getString("Server9Command"));
		}
	}
}

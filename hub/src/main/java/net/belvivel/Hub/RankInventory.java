/*
 * Builds one shared menu from rankInventoryConfig when constructed and registers itself as a
 * listener; rankShow opens that same inventory for any player. Items come from numbered keys Item1
 * to ItemN, where N is the Items value. A click on any item in a window with the menu's title
 * sends the configured messages when enabled, closes the window and cancels the click.
 */
package net.belvivel.Hub;

import java.util.ArrayList;
import java.util.List;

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

public class RankInventory implements Listener {

    private Inventory inv;

    private List<String> messages = new ArrayList<>();

    private boolean message;

    public RankInventory(Plugin p) {
        // Size is 9 times Rows, so Rows 3 gives 27 slots; the Items count must not exceed that,
        // since item i is placed in slot i-1.
        this.inv = Bukkit.getServer().createInventory(null, 9 * HubEssentials.rankInventoryConfig.getConfig().getInt("Rows"), ChatColor.translateAlternateColorCodes('&', HubEssentials.rankInventoryConfig.getConfig().getString("InventoryTitle")));
        List<ItemStack> items = inventoryItems();
        // Config item 1 fills slot 0, item 2 slot 1, and so on.
        for (int i = 1; i <= items.size(); i++) {
            this.inv.setItem(i - 1, items.get(i - 1));
        }
        Bukkit.getServer().getPluginManager().registerEvents(this, p);
        this.message = HubEssentials.rankInventoryConfig.getConfig().getBoolean("Message");
        for (String s : HubEssentials.rankInventoryConfig.getConfig().getStringList("Messages")) {
            // Colour codes are translated once here, so menuClick sends the stored strings as they
            // are.
            messages.add(ChatColor.translateAlternateColorCodes('&', s));
        }
    }

    public List<ItemStack> inventoryItems() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 1; i <= HubEssentials.rankInventoryConfig.getConfig().getInt("Items"); i++) {
            items.add(getItem(i));
        }
        return items;
    }

    public ItemStack getItem(int number) {
        ItemStack item = new ItemStack(Material.AIR, 1);
        // An unmatched type name leaves the stack as air, which is returned without name or lore
        // and is ignored by menuClick.
        if (Material.matchMaterial(HubEssentials.rankInventoryConfig.getConfig().getString("Item" + number + "Type")) != null) {
            item.setType(Material.matchMaterial(HubEssentials.rankInventoryConfig.getConfig().getString("Item" + number + "Type")));
        }
        if (item.getType() == Material.AIR)
            return item;
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', HubEssentials.rankInventoryConfig.getConfig().getString("Item" + number + "DisplayName")));
        List<String> lores = new ArrayList<>();
        for (String s : HubEssentials.rankInventoryConfig.getConfig().getStringList("Item" + number + "Lore")) {
            lores.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        meta.setLore(lores);
        item.setItemMeta(meta);
        return item;
    }

    public void rankShow(Player p) {
        p.openInventory(this.inv);

    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void menuClick(InventoryClickEvent event) {
        // The menu is recognised only by title, ignoring case, so any inventory with the same
        // title counts as this menu.
        if (!event.getInventory().getName().equalsIgnoreCase(this.inv.getName()))
            return;
        // Air slots carry no meta, so clicks on empty slots, and outside the window, pass through
        // uncancelled.
        if (event.getCurrentItem() == null || event.getCurrentItem().getItemMeta() == null)
            return;
        Player p = (Player) event.getWhoClicked();
        if (message) {
            for(String s : messages) {
                p.sendMessage(s);
            }
        }
        // Every item click does the same thing; which item was clicked is not checked.
        p.closeInventory();
        event.setCancelled(true);
    }
}

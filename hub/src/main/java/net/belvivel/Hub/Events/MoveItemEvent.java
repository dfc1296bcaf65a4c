package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MoveItemEvent extends EventListener{

    public MoveItemEvent(HubEssentials plugin) {
        super(plugin);
    }

    @EventHandler
    public void playerMoveItem(InventoryClickEvent event) {
        if (HubEssentials.worldName.equals(event.getWhoClicked().getWorld().getName())) {
            Player player = ((Player) event.getWhoClicked());
            if (player.hasPermission("hubessentials.inventorymovebypass")) return;
            // Only clicks in the player's own inventory, compared by reference, are cancelled.
            // getInventory() is the view's top (a menu, or the crafting grid), never the player's
            // own. Clicks in chests or menus pass through.
            if (event.getClickedInventory() == player.getInventory()) {
                event.setCancelled(true);
            }
        }
    }
}

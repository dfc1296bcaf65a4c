/*
 * Restores a player's hub set-up when they respawn in the hub world. In order, it optionally
 * clears the inventory, hides other players, teleports to spawn and sets adventure mode. It then
 * places the hotbar items and applies endless speed and jump effects. Each step is gated by a
 * static setting on HubEssentials.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DeathEvent extends EventListener {

    public DeathEvent(HubEssentials plugin) {
        super(plugin);
    }

    @EventHandler
    public void playerRespawnEvent(PlayerRespawnEvent event) {
        if (HubEssentials.worldName.equals(event.getPlayer().getWorld().getName())) {
            Player player = event.getPlayer();
            // The inventory is cleared unless cancelInventoryClear is true, as on join.
            if(!HubEssentials.cancelInventoryClear) {
                player.getInventory().clear();
            }
            // Players without hubessentials.see have every online player lacking
            // hubessentials.alwayseen hidden from them; the loop visits the respawning player too.
            if (!player.hasPermission("hubessentials.see")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    if (!p.hasPermission("hubessentials.alwayseen")) {
                        player.hidePlayer(p);
                        // The name is added once for each player hidden, not once per respawn.
                        HubEssentials.playersHidingOthers.add(player.getName());
                    }
                }
            }

            player.teleport(HubEssentials.spawnLocation);

            if(HubEssentials.adventureMode) {
                player.setGameMode(GameMode.ADVENTURE);
            }
            if (HubEssentials.torch) {
                // Each item goes into its own configured slot; if two settings share a slot, the
                // later item overwrites the earlier one.
                player.getInventory().setItem(HubEssentials.torchSlot, HubEssentials.hidePlayers);
            }
            if (HubEssentials.enableBook) {
                player.getInventory().setItem(HubEssentials.bookItemSlot, HubEssentials.bookItem);
            }

            if(HubEssentials.enableWebsiteLink) {
                player.getInventory().setItem(HubEssentials.websiteSlot, HubEssentials.websiteLink);
            }
            if (HubEssentials.enableServerSelector) {
                player.getInventory().setItem(HubEssentials.serverSlot, HubEssentials.serverSelector);
            }

            if(HubEssentials.speedpotion) {
                // The amplifier is zero-based, so a configured level of 1 gives amplifier 0 (Speed
                // I). Integer.MAX_VALUE ticks keeps the effect running for as long as the player
                // stays.
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, HubEssentials.speedpotionlevel - 1));
            }

            if(HubEssentials.jumppotion) {
                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, HubEssentials.jumppotionlevel - 1));
            }
        }

    }
}

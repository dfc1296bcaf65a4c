/*
 * Cancels all damage to players in the hub world. When teleport is on, void damage also sends the
 * player back to the spawn location first, so falling out of the world returns them to spawn.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageEvent;

public class DamageEvent extends EventListener {

    boolean teleport;

    public DamageEvent(HubEssentials plugin, boolean teleport) {
        super(plugin);
        this.teleport = teleport;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void entityDamageEvent(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player && HubEssentials.worldName.equals(e.getEntity().getWorld().getName())) {
            if(teleport) {
	            if (e.getCause().equals(EntityDamageEvent.DamageCause.VOID)) {
	                e.getEntity().teleport(HubEssentials.spawnLocation);
	                // Clears the fall built up during the drop into the void so it does not carry
	                // over after the teleport.
	                e.getEntity().setFallDistance(0);
	            }
            }
            e.setCancelled(true);
        }
    }
}

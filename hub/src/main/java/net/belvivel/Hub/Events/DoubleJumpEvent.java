/*
 * Turns the flight toggle into a double jump in the hub world. Joining players are allowed to fly.
 * Each attempt to start flying outside creative mode is cancelled and turned into an upward push,
 * with an optional sound and an optional per-player cooldown checked through Cooldowns under the
 * key DoubleJump.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.Cooldowns;
import net.belvivel.Hub.HubEssentials;

import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.util.Vector;

public class DoubleJumpEvent extends EventListener {

    boolean doubleJumpSound;

    boolean doubleJumpCooldown;

    int doubleJumpCooldownTime;

    public DoubleJumpEvent(HubEssentials plugin, boolean doubleJumpSound, boolean doubleJumpCooldown, int doubleJumpCooldownTime) {
        super(plugin);
        this.doubleJumpCooldown = doubleJumpCooldown;
        this.doubleJumpSound = doubleJumpSound;
        this.doubleJumpCooldownTime = doubleJumpCooldownTime;
    }

    // A server fires PlayerToggleFlightEvent only for players allowed to fly. The join set-up (HIGH)
    // sets adventure mode, which takes that away, so it is given back after it.
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent event) {
        if (HubEssentials.worldName.equals(event.getPlayer().getWorld().getName())) {
            event.getPlayer().setAllowFlight(true);
        }
    }

    @EventHandler
    public void onFlightAttempt(PlayerToggleFlightEvent event) {
        if (HubEssentials.worldName.equals(event.getPlayer().getWorld().getName())) {
            // Only a player who is not already flying and not in creative gets the jump; creative
            // players keep normal flight toggling.
            if (!event.getPlayer().isFlying() && !(event.getPlayer().getGameMode() == GameMode.CREATIVE)) {
                if (doubleJumpCooldown) {
                    // When tryCooldown refuses, the jump is dropped, but allowFlight is set again
                    // so the next double-tap still fires this event.
                    if (!Cooldowns.tryCooldown(event.getPlayer(), "DoubleJump", doubleJumpCooldownTime))
                    {
                        event.setCancelled(true);
                        event.getPlayer().setAllowFlight(true);
                        return;
                    }
                }

                if (doubleJumpSound) {
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.IRONGOLEM_THROW, 10, -10);
                }
                // Adds 0.25 to the current vertical speed instead of replacing the velocity, so
                // horizontal momentum is kept.
                event.getPlayer().setVelocity(event.getPlayer().getVelocity().add(new Vector(0, 0.25, 0)));
                event.getPlayer().setAllowFlight(true);
                // Together with cancelling, this keeps the player out of flight mode while
                // allowFlight stays true for the next jump.
                event.getPlayer().setFlying(false);
                event.setCancelled(true);
            }
        }
    }
}

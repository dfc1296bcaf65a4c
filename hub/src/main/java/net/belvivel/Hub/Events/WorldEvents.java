package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.potion.PotionEffect;

public class WorldEvents extends EventListener {
    public WorldEvents(HubEssentials plugin) {
        super(plugin);
    }

    @EventHandler
    public void changeWorld(PlayerChangedWorldEvent e) {
        // Every potion effect is removed on any world change, including the speed and jump effects
        // given on join.
        for (PotionEffect effect : e.getPlayer().getActivePotionEffects())
            e.getPlayer().removePotionEffect(effect.getType());
    }

    @EventHandler
    public void RainStart(WeatherChangeEvent event) {
        boolean world = event.getWorld().getName()
                .equals(HubEssentials.worldName);
        // The "rain" key is read on every weather change. A change that would start a storm is
        // cancelled; one that clears the weather goes through.
        if (world && HubEssentials.instance.getConfig().getBoolean("rain") && event.toWeatherState())
            event.setCancelled(true);
    }
}

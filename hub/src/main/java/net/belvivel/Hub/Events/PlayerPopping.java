/*
 * Lets a player in the hub world "pop" another player by hitting them. The hit player is hidden
 * from the attacker, and an optional sound and flame effect play at the victim's location for the
 * attacker only. The damage itself is cancelled.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class PlayerPopping extends EventListener
{
	private boolean sound;
	private boolean effect;

	public PlayerPopping(HubEssentials plugin, boolean sound, boolean effect)
	{
		super(plugin);
		this.sound = sound;
		this.effect = effect;
	}

	/**
	 * HIGHEST priority runs after listeners of lower priority, so they cannot undo this
	 * cancellation.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void entityDamage(EntityDamageByEntityEvent event)
	{
		if ((HubEssentials.worldName.equals(event.getEntity().getWorld().getName()) && event.getDamager() instanceof Player && event.getEntity() instanceof Player))
		{
			((Player)event.getDamager()).hidePlayer((Player)event.getEntity());

			if (sound)
			{
				((Player)event.getDamager()).playSound(event.getEntity().getLocation(), Sound.ITEM_PICKUP, 1.6F, 0.5F);
			}
			if (effect)
			{
				((Player)event.getDamager()).playEffect(event.getEntity().getLocation(), Effect.MOBSPAWNER_FLAMES, 3);
			}
			event.setCancelled(true);
		}
	}
}

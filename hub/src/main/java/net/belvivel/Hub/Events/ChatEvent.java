/*
 * Blocks chat in the hub world for anyone without the hub.bypass permission or op status, and can
 * tell the blocked player a configured notice with their name filled in.
 */
package net.belvivel.Hub.Events;

import net.belvivel.Hub.HubEssentials;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent extends EventListener {

	String chatmsg;

	boolean chatmessage;

	public ChatEvent(HubEssentials plugin, boolean chatmessage, String chatmsg) {
		super(plugin);
		this.chatmsg = chatmsg;
		this.chatmessage = chatmessage;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (HubEssentials.worldName.equals(e.getPlayer().getWorld().getName())) {
			if (p.hasPermission("hub.bypass") || p.isOp()) {
				return;
			}
			// Cancelling stops delivery to every recipient, sender included; only the optional
			// notice below reaches the player.
			e.setCancelled(true);
			if (chatmessage) {
				String s = chatmsg.replaceAll("<player>", p.getName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
			}
		}
	}
}

// Stand-in for the Bukkit API: an event; here every event carries the cancelled flag that
// Bukkit's Cancellable events have.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

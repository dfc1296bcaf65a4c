// Stand-in for the Bukkit API: a world's name, weather and time.
package org.bukkit;

public class World {
	private final Server server;
	private final String name;
	private boolean storm;
	private long time;

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Always 0, 64, 0 in this stub; Bukkit returns the world's set spawn point.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		if (this.storm != storm) {
			server.log(storm ? "A storm starts in " + name + "." : "The weather clears in " + name + ".");
		}
		this.storm = storm;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
		server.log("Time in " + name + " is set to " + time + ".");
	}
}

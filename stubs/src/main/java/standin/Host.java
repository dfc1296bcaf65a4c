// Stand-in for a Minecraft server (no registry serves one): it loads the plugins in plugins/,
// turns typed player actions into the events a server fires, carries out what the events leave
// uncancelled and prints what players and the owner would see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class Host {
	static final String HELP = "Actions (slots count from 0): join NAME [WORLD] | quit NAME | kick NAME REASON | chat NAME TEXT"
			+ " | cmd NAME|console COMMAND | slot NAME 0-8 | use NAME (right-click the held item) | click NAME SLOT (open inventory)"
			+ " | clickown NAME SLOT | clickout NAME (outside the window) | drop NAME | break NAME | place NAME | damage NAME CAUSE [AMOUNT] | hit NAME TARGET"
			+ " | jump NAME (double-tap) | respawn NAME | move NAME X Y Z | world NAME WORLD | hunger NAME | weather WORLD storm|clear"
			+ " | tick N | wait SECONDS | perm NAME PERMISSION | op NAME | state NAME | help | stop";

	public final Server server;
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			server.log("[console] " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	/** A server whose plugins live in pluginsFolder, with the world "world". */
	public Host(File pluginsFolder) {
		server = new Server(pluginsFolder);
		server.loadWorld("world");
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(new File("plugins"));
		for (JavaPlugin p : host.server.getPluginManager().loadPlugins()) {
			host.server.log("Loaded " + p.getName() + " " + p.getDescription().getVersion() + " (" + p.getDescription().getMain() + ").");
		}
		host.server.log("Type help for the actions.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.trim().isEmpty()) {
				host.run(line.trim());
			}
		}
	}

	/** Carries out one typed action; a wrong one is answered with the help line. */
	public void run(String line) {
		String[] w = line.split("\\s+");
		try {
			switch (w[0]) {
			case "join": join(w[1], w.length > 2 ? w[2] : "world"); break;
			case "quit": quit(player(w[1])); break;
			case "kick": player(w[1]).kickPlayer(rest(w, 2)); break;
			case "chat": chat(player(w[1]), rest(w, 2)); break;
			case "cmd": server.dispatchCommand(w[1].equalsIgnoreCase("console") ? console : player(w[1]), rest(w, 2)); break;
			case "slot": player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2])); break;
			case "use": rightClick(player(w[1])); break;
			case "click": click(player(w[1]), player(w[1]).getTopInventory(), Integer.parseInt(w[2])); break;
			case "clickown": click(player(w[1]), player(w[1]).getInventory(), Integer.parseInt(w[2])); break;
			case "clickout": click(player(w[1]), null, -999); break;
			case "drop": drop(player(w[1])); break;
			case "break": breakBlock(player(w[1])); break;
			case "place": placeBlock(player(w[1])); break;
			case "damage": damage(player(w[1]), DamageCause.valueOf(w[2].toUpperCase()), w.length > 3 ? Double.parseDouble(w[3]) : 1); break;
			case "hit": hit(player(w[1]), player(w[2])); break;
			case "jump": jump(player(w[1])); break;
			case "respawn": respawn(player(w[1])); break;
			case "move": player(w[1]).teleport(new Location(player(w[1]).getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]))); break;
			case "world": player(w[1]).teleport(server.loadWorld(w[2]).getSpawnLocation()); break;
			case "hunger": hunger(player(w[1])); break;
			case "weather": weather(server.loadWorld(w[1]), w[2].equalsIgnoreCase("storm")); break;
			case "tick": tick(Integer.parseInt(w[1])); break;
			case "wait": Thread.sleep((long) (Double.parseDouble(w[1]) * 1000)); break;
			case "perm": player(w[1]).addPermission(w[2]); server.log(w[1] + " has " + w[2] + "."); break;
			case "op": player(w[1]).setOp(true); server.log(w[1] + " is op."); break;
			case "state": server.log(state(player(w[1]))); break;
			default: server.log(HELP);
			}
		} catch (Exception e) {
			server.log("Could not do \"" + line + "\" (" + e + "). " + HELP);
		}
	}

	private Player player(String name) {
		Player p = server.getPlayerExact(name);
		if (p == null) {
			throw new IllegalArgumentException("no player " + name + " is online");
		}
		return p;
	}

	private static String rest(String[] words, int from) {
		return String.join(" ", Arrays.copyOfRange(words, from, words.length));
	}

	private <T extends Event> T fire(T event) {
		return server.getPluginManager().callEvent(event);
	}

	private void announce(String message) {
		if (message != null && !message.isEmpty()) {
			server.broadcastMessage(message);
		}
	}

	public Player join(String name, String worldName) {
		Player p = new Player(name, server.loadWorld(worldName).getSpawnLocation());
		server.addPlayer(p);
		server.log(name + " joins in " + worldName + ".");
		announce(fire(new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game.")).getJoinMessage());
		return p;
	}

	public void quit(Player p) {
		server.log(p.getName() + " quits.");
		server.disconnect(p, fire(new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game.")).getQuitMessage());
	}

	public AsyncPlayerChatEvent chat(Player p, String message) {
		AsyncPlayerChatEvent e = fire(new AsyncPlayerChatEvent(p, message));
		if (!e.isCancelled()) {
			server.broadcastMessage("<" + p.getName() + "> " + e.getMessage());
		}
		return e;
	}

	public PlayerInteractEvent rightClick(Player p) {
		server.log(p.getName() + " right-clicks with " + p.getItemInHand() + ".");
		return fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
	}

	/** A click on a slot, or outside the window (no inventory); unless cancelled, the item there is picked up. */
	public InventoryClickEvent click(Player p, Inventory inventory, int slot) {
		InventoryClickEvent e = fire(new InventoryClickEvent(p, inventory, slot));
		if (!e.isCancelled() && e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR) {
			server.log(p.getName() + " picks up " + inventory.getItem(slot) + " from \"" + inventory.getName() + "\".");
			inventory.setItem(slot, null);
		}
		return e;
	}

	public PlayerDropItemEvent drop(Player p) {
		PlayerDropItemEvent e = fire(new PlayerDropItemEvent(p));
		if (!e.isCancelled()) {
			server.log(p.getName() + " drops " + p.getItemInHand() + ".");
			p.setItemInHand(null);
		}
		return e;
	}

	public BlockBreakEvent breakBlock(Player p) {
		BlockBreakEvent e = fire(new BlockBreakEvent(p));
		server.log(e.isCancelled() ? "The block stays." : p.getName() + " breaks a block.");
		return e;
	}

	public BlockPlaceEvent placeBlock(Player p) {
		BlockPlaceEvent e = fire(new BlockPlaceEvent(p));
		server.log(e.isCancelled() ? "The block is not placed." : p.getName() + " places a block.");
		return e;
	}

	public EntityDamageEvent damage(Player p, DamageCause cause, double amount) {
		return dealt(fire(new EntityDamageEvent(p, cause, amount)));
	}

	public EntityDamageEvent hit(Player attacker, Player target) {
		return dealt(fire(new EntityDamageByEntityEvent(attacker, target, DamageCause.ENTITY_ATTACK, 1)));
	}

	private EntityDamageEvent dealt(EntityDamageEvent e) {
		Player p = (Player) e.getEntity();
		server.log(e.isCancelled() ? p.getName() + " takes no damage." : p.getName() + " takes " + e.getDamage() + " damage (" + e.getCause() + ").");
		return e;
	}

	/** A double-tap of jump: a client asks to fly only while the player is allowed to. */
	public PlayerToggleFlightEvent jump(Player p) {
		if (!p.getAllowFlight()) {
			server.log(p.getName() + " is not allowed to fly, so the double-tap does nothing.");
			return null;
		}
		PlayerToggleFlightEvent e = fire(new PlayerToggleFlightEvent(p));
		if (!e.isCancelled()) {
			p.setFlying(!p.isFlying());
			server.log(p.getName() + (p.isFlying() ? " starts" : " stops") + " flying.");
		}
		return e;
	}

	/** Dying takes the player's effects; then the player respawns. */
	public PlayerRespawnEvent respawn(Player p) {
		for (PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
		server.log(p.getName() + " respawns.");
		return fire(new PlayerRespawnEvent(p));
	}

	public FoodLevelChangeEvent hunger(Player p) {
		FoodLevelChangeEvent e = fire(new FoodLevelChangeEvent(p, p.getFoodLevel() - 1));
		if (!e.isCancelled()) {
			p.setFoodLevel(e.getFoodLevel());
			server.log(p.getName() + "'s food level drops to " + e.getFoodLevel() + ".");
		}
		return e;
	}

	public WeatherChangeEvent weather(World world, boolean storm) {
		WeatherChangeEvent e = fire(new WeatherChangeEvent(world, storm));
		if (!e.isCancelled()) {
			world.setStorm(storm);
		} else {
			server.log("The weather in " + world.getName() + " stays as it is.");
		}
		return e;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}

	public String state(Player p) {
		StringBuilder hidden = new StringBuilder();
		for (Player other : server.getOnlinePlayers()) {
			if (!p.canSee(other)) {
				hidden.append(' ').append(other.getName());
			}
		}
		ItemStack held = p.getItemInHand();
		return p.getName() + " in " + p.getLocation() + ", " + p.getGameMode() + " mode, allowed to fly: " + p.getAllowFlight()
				+ ", food " + p.getFoodLevel() + "\n effects: " + p.getActivePotionEffects() + "\n holding slot "
				+ p.getInventory().getHeldItemSlot() + ": " + held + "\n cannot see:" + hidden + "\n inventory:\n" + p.getInventory();
	}
}

package net.belvivel.Hub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.After;
import org.junit.Before;

import standin.Host;

/**
 * Each test starts a new stand-in server in the working folder (target/test-run), which loads
 * the plugin from target/classes by its plugin.yml, as a server loads a jar.
 */
public abstract class HubTest {
	static final File DATA = new File("plugins/HubEssentials");
	static final Location SPAWN_POINT = new Location(null, 0.5, 65, 0.5);

	protected Host host;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void startServer() throws IOException {
		for (String dir : new String[] { "plugins", "world", "other" }) {
			delete(new File(dir));
		}
		stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		host = new Host(new File("plugins"));
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (File c : children != null ? children : new File[0]) {
			delete(c);
		}
		f.delete();
	}

	/** What the server printed so far. */
	protected String printed() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	protected void enable() throws Exception {
		PluginManager pm = host.server.getPluginManager();
		pm.enablePlugin(pm.loadPlugin(new File("../classes")));
	}

	/** Writes a file to the plugin's data folder; keys it leaves out come from the jar's copy. */
	protected static void setting(String file, String... lines) throws IOException {
		DATA.mkdirs();
		Files.write(new File(DATA, file).toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	/** Gives the player these permissions as they join, as a permissions plugin would. */
	protected void grant(final String name, final String... permissions) {
		host.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.LOWEST)
			public void onJoin(PlayerJoinEvent e) {
				if (e.getPlayer().getName().equals(name)) {
					for (String s : permissions) {
						e.getPlayer().addPermission(s);
					}
				}
			}
		}, host.server.getPluginManager().getCommandOwner("hub"));
	}

	protected Player join(String name) {
		return host.join(name, "world");
	}

	/** Right-click with the item in the hotbar slot (counted from 0). */
	protected void use(Player p, int slot) {
		p.getInventory().setHeldItemSlot(slot);
		host.rightClick(p);
	}

	protected void command(Player p, String line) {
		host.server.dispatchCommand(p, line);
	}

	protected static String last(Player p) {
		List<String> m = p.getMessages();
		return m.isEmpty() ? null : m.get(m.size() - 1);
	}

	protected static boolean at(Player p, Location l) {
		Location at = p.getLocation();
		return at.getX() == l.getX() && at.getY() == l.getY() && at.getZ() == l.getZ();
	}
}

/*
 * Checks each job the hub plugin does with its default data files, one test per job. Each test
 * enables the plugin through the shared harness and joins fake players. It then drives commands,
 * held-item uses, inventory clicks, events and scheduler ticks through host. Finally it asserts on
 * player state, messages, the files in DATA and the text printed to the console. Settings are
 * written with setting before enable, except in the reload test, which writes them afterwards so
 * that only hub reload can bring them in.
 */
package net.belvivel.Hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** One test for each job of the plugin, with the default files. */
public class JobsTest extends HubTest {

	@Test
	public void enableWritesTheSixFilesAndClearsTheStorm() throws Exception {
		// The storm is started before enable, so the check after the loop shows that enabling the
		// plugin clears the weather in the hub world.
		host.server.getWorld("world").setStorm(true);
		enable();
		// Each name is passed as the assertion message, so a failure tells which of the six files
		// was not written.
		for (String f : new String[] { "config", "ServerSelector", "Book", "WebsiteLink", "HubBroadcasts", "RankInventory" }) {
			assertTrue(f, new File(DATA, f + ".yml").isFile());
		}
		assertFalse(host.server.getWorld("world").hasStorm());
	}

	@Test
	public void hubTeleportsToSpawn() throws Exception {
		enable();
		Player p = join("Alice");
		p.addPermission("hubessentials.hubcommand");
		// Moving away first means the later check can only pass if the hub command brought the
		// player back to the spawn point.
		p.teleport(new Location(p.getWorld(), 40, 70, 40));
		command(p, "hub");
		assertTrue(at(p, SPAWN_POINT));
	}

	@Test
	public void hubHelpListsTheCommandsWithTheVersion() throws Exception {
		enable();
		Player p = join("Alice");
		command(p, "hub help");
		// One message is left out of the count, so seven lines beyond it are expected, and the
		// last of them must carry the version.
		assertEquals(7, p.getMessages().size() - 1);
		assertTrue(last(p).contains("HubEssentials 1.0"));
	}

	@Test
	public void hubSetSavesTheSpawnAndHubUsesIt() throws Exception {
		enable();
		Player p = join("Alice");
		p.addPermission("hubessentials.set");
		p.addPermission("hubessentials.hubcommand");
		// A yaw of 90 and a pitch of 10 make the rotation part of the saved point, not only the
		// position.
		Location point = new Location(p.getWorld(), 5, 70, 6, 90, 10);
		p.teleport(point);
		command(p, "hub set");
		String saved = new String(java.nio.file.Files.readAllBytes(new File(DATA, "config.yml").toPath()), "UTF-8");
		// The saved file is searched for the X, Z and yaw keys, each written with one decimal
		// place.
		assertTrue(saved, saved.contains("LocationX: 5.0") && saved.contains("LocationZ: 6.0") && saved.contains("LocationYaw: 90.0"));
		// Moving to the origin first proves that hub now uses the saved point rather than the
		// default spawn.
		p.teleport(new Location(p.getWorld(), 0, 0, 0));
		command(p, "hub");
		assertTrue(at(p, point));
	}

	@Test
	public void reloadReadsEveryFileAgainAndRegistersOnce() throws Exception {
		enable();
		Player op = join("Owner");
		op.setOp(true);
		// These edits come after enable, so each later assertion can pass only if the reload read
		// that file again.
		setting("config.yml", "joinmsg: 'Hello <player>'", "TorchCooldown: false");
		setting("ServerSelector.yml", "ServerSelectorTitle: Servers", "Item1Commands: [lobby]");
		setting("Book.yml", "Pages: [Hi]");
		setting("WebsiteLink.yml", "Messages: [site]");
		setting("HubBroadcasts.yml", "Broadcasts: [news]");
		setting("RankInventory.yml", "InventoryTitle: Ranks");
		// Gone's quit schedules the deletion of its data file before the reload, and the last
		// assertion checks that the deletion still happens.
		host.quit(join("Gone"));
		command(op, "hub reload");
		assertEquals("§a[Hub] §6Reloaded.", last(op));

		Player bob = join("Bob");
		Player p = join("Alice");
		// The op receives the new join message with <player> replaced by the joining name.
		assertTrue(op.getMessages().contains("Hello Alice"));
		assertEquals(Arrays.asList("Hi"), ((BookMeta) p.getInventory().getItem(8).getItemMeta()).getPages());
		use(p, 2);
		assertEquals("site", last(p));
		// TorchCooldown is off here, so two uses in a row toggle visibility both ways without the
		// wait.
		use(p, 0);
		assertFalse(p.canSee(bob));
		use(p, 0);
		assertTrue(p.canSee(bob));
		use(p, 6);
		assertEquals("Ranks", p.getTopInventory().getName());
		use(p, 4);
		assertEquals("Servers", p.getTopInventory().getName());
		host.click(p, p.getTopInventory(), 0);
		// A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// occurrences. A text printed once splits into 2 pieces. Expecting exactly 1 shows that
		// the click ran the command once, so the reload did not register the menu listener a
		// second time.
		assertEquals(1, printed().split("Alice runs /lobby", -1).length - 1);
		int before = p.getMessages().size();
		// 1200 ticks cover one broadcast interval, so only the new broadcast may appear after the
		// count taken before it.
		host.tick(1200);
		assertEquals(Arrays.asList("news"), p.getMessages().subList(before, p.getMessages().size()));
		assertFalse("a data file deletion pending at the reload still runs", new File("world/players/Gone.dat").exists());
	}

	@Test
	public void showAndHideChangeWhatTheSenderSees() throws Exception {
		enable();
		Player bob = join("Bob");
		Player alice = join("Alice");
		command(alice, "hub show Bob");
		assertTrue(alice.canSee(bob));
		command(alice, "hub hide Bob");
		assertFalse(alice.canSee(bob));
		assertEquals("§a[Hub] §6Bob is now hidden.", last(alice));
	}

	@Test
	public void joinSetsThePlayerUp() throws Exception {
		enable();
		// At LOWEST priority this listener runs before the plugin's own join handler. The stone it
		// puts in slot 20 must be gone afterwards, which shows that join clears the inventory the
		// player arrives with.
		host.server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.LOWEST)
			public void savedInventory(PlayerJoinEvent e) {
				e.getPlayer().getInventory().setItem(20, new ItemStack(Material.STONE));
			}
		}, host.server.getPluginManager().getCommandOwner("hub"));
		Player bob = join("Bob");
		Player seen = join("Seen");
		// Seen holds the always-seen permission, so Alice must still see Seen, while Bob, who
		// lacks it, is hidden from her on join.
		seen.addPermission("hubessentials.alwayseen");
		Player alice = join("Alice");
		assertTrue(bob.getMessages().contains("§eAlice joined the hub."));
		assertNull(alice.getInventory().getItem(20));
		assertFalse(alice.canSee(bob));
		assertTrue(alice.canSee(seen));
		assertTrue(at(alice, SPAWN_POINT));
		assertEquals(GameMode.ADVENTURE, alice.getGameMode());
		// Two effects are expected, and each must have amplifier 1.
		assertEquals(2, alice.getActivePotionEffects().size());
		for (PotionEffect e : alice.getActivePotionEffects()) {
			assertEquals(1, e.getAmplifier());
		}
		assertEquals(Material.REDSTONE_TORCH_ON, alice.getInventory().getItem(0).getType());
		assertEquals(Material.NAME_TAG, alice.getInventory().getItem(2).getType());
		assertEquals(Material.COMPASS, alice.getInventory().getItem(4).getType());
		assertEquals(Material.EMERALD, alice.getInventory().getItem(6).getType());
		// BookMeta numbers pages from 1, so this is the first page, with the joining name filled
		// in.
		assertEquals("§1Welcome to the hub, Alice!", ((BookMeta) alice.getInventory().getItem(8).getItemMeta()).getPage(1));
	}

	@Test
	public void quitAndKickSendTheLeaveMessageAndDeleteTheDataFile() throws Exception {
		enable();
		Player bob = join("Bob");
		bob.addPermission("hub.afkkick.bypass");
		Player alice = join("Alice");
		host.tick(1);
		host.quit(alice);
		assertTrue(bob.getMessages().contains("§eAlice left the hub."));
		File data = new File("world/players/Alice.dat");
		// The file still exists straight after the quit because the deletion is delayed. After 25
		// more ticks it must be gone.
		assertTrue(data.exists());
		host.tick(25);
		assertFalse(data.exists());
		alice = join("Alice");
		// Bob holds the AFK bypass, so Alice is the only player the 6000-tick AFK interval could
		// remove here.
		host.tick(6000);
		assertTrue("the AFK record was dropped on quit", alice.isOnline());
		Player carol = join("Carol");
		// A kick must behave like a quit: the leave message is sent, and the data file is removed
		// after the delay.
		carol.kickPlayer("bye");
		assertTrue(bob.getMessages().contains("§eCarol left the hub."));
		host.tick(25);
		assertFalse(new File("world/players/Carol.dat").exists());
	}

	@Test
	public void visibilityItemHidesAndShowsOthers() throws Exception {
		// With the cooldown off, the second use right after the first still takes effect.
		setting("config.yml", "TorchCooldown: false");
		enable();
		Player alice = join("Alice");
		Player bob = join("Bob");
		use(alice, 0);
		assertFalse(alice.canSee(bob));
		assertEquals(Material.TORCH, alice.getItemInHand().getType());
		use(alice, 0);
		assertTrue(alice.canSee(bob));
		assertEquals(Material.REDSTONE_TORCH_ON, alice.getItemInHand().getType());
	}

	@Test
	public void serverSelectorRunsTheClickedEntrysCommands() throws Exception {
		enable();
		Player p = join("Alice");
		use(p, 4);
		assertEquals("§8Choose a server", p.getTopInventory().getName());
		assertEquals(9, p.getTopInventory().getSize());
		assertEquals("§bSurvival", p.getTopInventory().getItem(0).getItemMeta().getDisplayName());
		// The click must be cancelled, the menu must close, since the top inventory becomes null,
		// and the entry's command must run as the player.
		assertTrue(host.click(p, p.getTopInventory(), 0).isCancelled());
		assertNull(p.getTopInventory());
		assertTrue(printed().contains("Alice runs /server survival"));
	}

	@Test
	public void rankMenuSendsItsMessages() throws Exception {
		enable();
		Player p = join("Alice");
		use(p, 6);
		assertEquals("§8Ranks", p.getTopInventory().getName());
		assertTrue(host.click(p, p.getTopInventory(), 1).isCancelled());
		assertNull(p.getTopInventory());
		assertEquals("§aRanks can be bought in our store.", last(p));
	}

	@Test
	public void websiteLinkSendsItsMessagesWithACooldown() throws Exception {
		enable();
		Player p = join("Alice");
		use(p, 2);
		assertEquals("§bVisit our website: §fexample.org", last(p));
		// An immediate second use falls inside the cooldown, so the wait message replaces the
		// link.
		use(p, 2);
		assertEquals("§cPlease wait before asking again.", last(p));
	}

	@Test
	public void chatIsOffForPlayersAndOnForOps() throws Exception {
		enable();
		Player p = join("Alice");
		assertTrue(host.chat(p, "hi").isCancelled());
		assertEquals("§cChat is disabled in the hub, Alice.", last(p));
		p.setOp(true);
		assertFalse(host.chat(p, "hi").isCancelled());
	}

	@Test
	public void blocksNeedTheMatchingPermission() throws Exception {
		enable();
		Player p = join("Alice");
		assertTrue(host.breakBlock(p).isCancelled());
		assertTrue(host.placeBlock(p).isCancelled());
		// Break and place are checked separately: the break permission alone still leaves placing
		// cancelled.
		p.addPermission("hubessentials.break");
		assertFalse(host.breakBlock(p).isCancelled());
		assertTrue(host.placeBlock(p).isCancelled());
		p.addPermission("hubessentials.place");
		assertFalse(host.placeBlock(p).isCancelled());
	}

	@Test
	public void itemsCannotBeDropped() throws Exception {
		enable();
		Player p = join("Alice");
		assertTrue(host.drop(p).isCancelled());
		assertEquals(Material.REDSTONE_TORCH_ON, p.getItemInHand().getType());
	}

	@Test
	public void damageIsCancelledAndTheVoidReturnsToSpawn() throws Exception {
		enable();
		Player p = join("Alice");
		assertTrue(host.damage(p, DamageCause.FALL, 4).isCancelled());
		// Falling from y -70 makes the VOID damage case send the player back to the spawn point,
		// on top of cancelling the damage.
		p.teleport(new Location(p.getWorld(), 3, -70, 3));
		EntityDamageEvent e = host.damage(p, DamageCause.VOID, 4);
		assertTrue(e.isCancelled());
		assertTrue(at(p, SPAWN_POINT));
	}

	@Test
	public void doubleJumpBoostsOncePerCooldown() throws Exception {
		enable();
		Player p = join("Alice");
		assertTrue(p.getAllowFlight());
		assertTrue(host.jump(p).isCancelled());
		// The jump is turned into an upward push of 0.25 with flight switched off. The second jump
		// is still cancelled and leaves the velocity at 0.25.
		assertEquals(0.25, p.getVelocity().getY(), 1e-9);
		assertFalse(p.isFlying());
		assertTrue(printed().contains("Alice hears IRONGOLEM_THROW"));
		assertTrue(host.jump(p).isCancelled());
		assertEquals(0.25, p.getVelocity().getY(), 1e-9);
	}

	@Test
	public void ownInventoryIsLocked() throws Exception {
		enable();
		Player p = join("Alice");
		// Slot 4 holds the compass, and the cancelled click must leave it there.
		assertTrue(host.click(p, p.getInventory(), 4).isCancelled());
		assertEquals(Material.COMPASS, p.getInventory().getItem(4).getType());
	}

	@Test
	public void respawnRestoresTheHubState() throws Exception {
		enable();
		Player p = join("Alice");
		// The inventory, game mode and position are all disturbed, so each assertion after respawn
		// shows one part of the hub state being put back.
		p.getInventory().clear();
		p.getInventory().setItem(20, new ItemStack(Material.STONE));
		p.setGameMode(GameMode.SURVIVAL);
		p.teleport(new Location(p.getWorld(), 30, 64, 30));
		host.respawn(p);
		assertNull(p.getInventory().getItem(20));
		assertTrue(at(p, SPAWN_POINT));
		assertEquals(GameMode.ADVENTURE, p.getGameMode());
		assertEquals(Material.REDSTONE_TORCH_ON, p.getInventory().getItem(0).getType());
		assertEquals(Material.COMPASS, p.getInventory().getItem(4).getType());
		assertEquals(2, p.getActivePotionEffects().size());
	}

	@Test
	public void hittingAPlayerPopsThem() throws Exception {
		enable();
		Player alice = join("Alice");
		Player bob = join("Bob");
		// The cancelled hit hides Bob from Alice, and Alice hears a sound and sees an effect, as
		// the console lines show.
		assertTrue(host.hit(alice, bob).isCancelled());
		assertFalse(alice.canSee(bob));
		assertTrue(printed().contains("Alice hears ITEM_PICKUP"));
		assertTrue(printed().contains("Alice sees MOBSPAWNER_FLAMES"));
	}

	@Test
	public void worldChangeRemovesEffectsAndTheHubStaysDry() throws Exception {
		enable();
		Player p = join("Alice");
		// Leaving for another world must remove both join effects.
		p.teleport(host.server.loadWorld("other").getSpawnLocation());
		assertTrue(p.getActivePotionEffects().isEmpty());
		World hub = host.server.getWorld("world");
		// A change to storm is cancelled, while the direct setStorm call below bypasses events, so
		// the clear-weather event after it must leave the hub dry.
		assertTrue(host.weather(hub, true).isCancelled());
		assertFalse(hub.hasStorm());
		hub.setStorm(true);
		host.weather(hub, false);
		assertFalse(hub.hasStorm());
	}

	@Test
	public void noHunger() throws Exception {
		enable();
		assertTrue(host.hunger(join("Alice")).isCancelled());
	}

	@Test
	public void afkPlayersAreKicked() throws Exception {
		enable();
		Player bob = join("Bob");
		// The first tick appears to start the AFK timer. The 6000 ticks after it are one full
		// interval without moving.
		host.tick(1);
		host.tick(6000);
		assertFalse(bob.isOnline());
		assertTrue(printed().contains("Bob is kicked: §cYou were kicked for being AFK."));
	}

	@Test
	public void hubTimeIsLocked() throws Exception {
		enable();
		World hub = host.server.getWorld("world");
		host.tick(1);
		// After the first tick the time is held at 6000. A time set to 100 survives the next 399
		// ticks and is reset on the tick after, 401 ticks from the start.
		assertEquals(6000, hub.getTime());
		hub.setTime(100);
		host.tick(399);
		assertEquals(100, hub.getTime());
		host.tick(1);
		assertEquals(6000, hub.getTime());
	}

	@Test
	public void broadcastsComeInTurn() throws Exception {
		enable();
		Player p = join("Alice");
		// The first tick gives the first broadcast, and each 1200-tick step gives the next one.
		// With two defaults the third broadcast wraps back to the first.
		host.tick(1);
		host.tick(1200);
		host.tick(1200);
		assertEquals(Arrays.asList("§6[Hub] §eUse the compass to choose a server.", "§6[Hub] §eWelcome to the hub!",
				"§6[Hub] §eUse the compass to choose a server."), p.getMessages().subList(1, 4));
	}
}

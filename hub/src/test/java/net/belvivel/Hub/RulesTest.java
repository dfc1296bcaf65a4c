/*
 * Covers the rules and error paths beneath the hub jobs, using the same harness as JobsTest. These
 * are permission refusals and bypass permissions, invalid config values and their fallbacks, the
 * visibility cooldown and the AFK timer. They also include switching servers through a BungeeCord
 * plugin message when no commands are set, lore drawn from images, and the guarantee that nothing
 * is applied in a world other than the hub.
 */
package net.belvivel.Hub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends HubTest {
	/**
	 * The reply expected from hub and hub set when the sender lacks the permission.
	 */
	static final String REFUSAL = "§cYou are not allowed to use that command!";

	@Test
	public void commandsRefusePlayersWithoutThePermission() throws Exception {
		enable();
		Player p = join("Alice");
		p.teleport(new Location(p.getWorld(), 40, 70, 40));
		command(p, "hub");
		assertEquals(REFUSAL, last(p));
		assertFalse(at(p, SPAWN_POINT));
		command(p, "hub set");
		assertEquals(REFUSAL, last(p));
		// 40.0 is the coordinate where the player stood, so its absence shows that the refused hub
		// set saved nothing.
		assertFalse(new String(java.nio.file.Files.readAllBytes(new File(DATA, "config.yml").toPath()), "UTF-8").contains("40.0"));
		int before = p.getMessages().size();
		command(p, "hub reload");
		// Unlike the other two commands, a refused reload sends no reply at all, so the message
		// count stays the same.
		assertEquals(before, p.getMessages().size());
	}

	@Test
	public void permissionsBypassTheProtections() throws Exception {
		enable();
		// The permissions are granted before Seer joins, since Seer's view of Bob is checked
		// straight after the join.
		grant("Seer", "hubessentials.see", "hubessentials.inventorymovebypass", "hub.bypass", "hub.afkkick.bypass");
		Player bob = join("Bob");
		Player seer = join("Seer");
		assertTrue(seer.canSee(bob));
		// A respawn must not hide others again from a holder of the see permission.
		host.respawn(seer);
		assertTrue(seer.canSee(bob));
		bob.addPermission("hubessentials.alwayseen");
		Player alice = join("Alice");
		assertTrue(alice.canSee(bob));
		// Bob is always seen, so Alice's hide toggle leaves him visible, while Seer, who lacks
		// that permission, is hidden.
		use(alice, 0);
		assertTrue(alice.canSee(bob));
		assertFalse(alice.canSee(seer));
		assertFalse(host.click(seer, seer.getInventory(), 0).isCancelled());
		assertFalse(host.chat(seer, "hi").isCancelled());
		// 6001 ticks are the 1 starting tick plus the 6000-tick interval. Only Seer's AFK bypass
		// keeps Seer online, and Alice is kicked.
		host.tick(6001);
		assertTrue(seer.isOnline());
		assertFalse(alice.isOnline());
	}

	@Test
	public void showAndHideNeedAKnownName() throws Exception {
		enable();
		Player p = join("Alice");
		command(p, "hub show Nobody");
		assertEquals("§a[Hub] §6Could not find player Nobody.", last(p));
		command(p, "hub hide Nobody");
		assertEquals("§a[Hub] §6Could not find player Nobody.", last(p));
		// Without a name, each subcommand answers with its usage line.
		command(p, "hub show");
		assertEquals("§a[Hub] §6/hub show <playername> - Show an invisible player.", last(p));
		command(p, "hub hide");
		assertEquals("§a[Hub] §6/hub hide <playername> - Hide a visible player.", last(p));
	}

	@Test
	public void unknownItemTypesFallBackToFixedItems() throws Exception {
		// NOPE is not a material, so every item falls back to a fixed type, and each fallback is
		// checked in its hotbar slot below.
		setting("config.yml", "PlayerVisibilityItem: NOPE", "PlayerInvisibilityItem: NOPE");
		setting("ServerSelector.yml", "ServerSelectorItemType: NOPE", "Item2Type: NOPE");
		setting("RankInventory.yml", "ItemType: NOPE");
		setting("WebsiteLink.yml", "ItemType: NOPE");
		enable();
		Player p = join("Alice");
		assertEquals(Material.POTATO, p.getInventory().getItem(0).getType());
		assertEquals(Material.PAPER, p.getInventory().getItem(2).getType());
		assertEquals(Material.BONE, p.getInventory().getItem(4).getType());
		assertEquals(Material.BOWL, p.getInventory().getItem(6).getType());
		use(p, 4);
		// Only Item2Type is invalid, so slot 1 of the menu is empty air while slot 0 still works.
		assertEquals(Material.AIR, p.getTopInventory().getItem(1).getType());
		host.click(p, p.getTopInventory(), 0);
		assertTrue(printed().contains("Alice runs /server survival"));
		use(p, 0);
		assertEquals(Material.BAKED_POTATO, p.getItemInHand().getType());
		String out = printed();
		// Each bad value must leave its own error line in the console output.
		for (String error : new String[] { "WebsiteLink.yml - Invalid Item type", "Invalid Player Visibility item",
				"Invalid Player Invisibility item", "ServerSelector.yml - Invalid Item type", "RankInventory.yml - Invalid item type" }) {
			assertTrue(error, out.contains(error));
		}
	}

	@Test
	public void unknownWorldNameFallsBackToTheFirstWorld() throws Exception {
		setting("config.yml", "WorldName: nowhere");
		enable();
		// The error is printed, but the first world is used, so hub jobs such as adventure mode
		// still apply to a player joining there.
		assertTrue(printed().contains("Error in Config.yml - Invalid World name."));
		assertEquals(GameMode.ADVENTURE, join("Alice").getGameMode());
	}

	@Test
	public void bookSlotOutsideTheHotbarFallsBackToTheSixthSlot() throws Exception {
		// Slot 12 lies outside the nine hotbar slots 0 to 8, so the book goes to slot 5 and an
		// error is printed.
		setting("Book.yml", "ItemSlot: 12");
		enable();
		assertEquals(Material.WRITTEN_BOOK, join("Alice").getInventory().getItem(5).getType());
		assertTrue(printed().contains("Error in Book.yml - Invalid Item slot."));
	}

	@Test
	public void visibilityItemRefusesASecondUseTooSoon() throws Exception {
		enable();
		Player alice = join("Alice");
		Player bob = join("Bob");
		// The cooldown is on by default, so the second use is refused, and the player stays hidden
		// and keeps the unlit item.
		use(alice, 0);
		use(alice, 0);
		assertEquals("§cPlease wait before switching again.", last(alice));
		assertFalse(alice.canSee(bob));
		assertEquals(Material.TORCH, alice.getItemInHand().getType());
	}

	@Test
	public void afkKickNeedsAFullIntervalWithoutMoving() throws Exception {
		enable();
		Player p = join("Alice");
		host.tick(1);
		assertTrue(p.isOnline());
		// The move after the first tick restarts the timer, so the next 6000 ticks are not enough
		// for a kick.
		p.teleport(new Location(p.getWorld(), 3, 65, 3));
		host.tick(6000);
		assertTrue(p.isOnline());
		// The same position with only the yaw changed is not counted as moving, so this interval
		// ends in a kick.
		p.teleport(new Location(p.getWorld(), 3, 65, 3, 90, 0));
		host.tick(6000);
		assertFalse(p.isOnline());
	}

	@Test
	public void selectorWithoutCommandsSendsTheServerToBungeeCord() throws Exception {
		setting("ServerSelector.yml", "Command: false");
		enable();
		Player p = join("Alice");
		use(p, 4);
		host.click(p, p.getTopInventory(), 1);
		// The expected bytes are what DataOutputStream.writeUTF gives for Connect and then the
		// server name. Exactly one such message is sent, and no command runs.
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(expected);
		out.writeUTF("Connect");
		out.writeUTF("creative");
		assertEquals(1, p.getPluginMessages().size());
		assertArrayEquals(expected.toByteArray(), p.getPluginMessages().get(0));
		assertFalse(printed().contains("runs /server"));
	}

	@Test
	public void imageLoreIsDrawnAndAnUnreadableOneIsKeptAsText() throws Exception {
		// The left two columns use one colour and the right two another, so every lore line has
		// the same pattern.
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				image.setRGB(x, y, (x < 2 ? new Color(255, 85, 85) : new Color(85, 85, 255)).getRGB());
			}
		}
		File png = new File("plugins/picture.png");
		png.getParentFile().mkdirs();
		ImageIO.write(image, "png", png);
		// Item1 points at the written PNG and has a second text entry. Item2 points at a file that
		// does not exist.
		setting("ServerSelector.yml", "Item1Lore: ['IMG:" + png.toURI() + "', unused]", "Item2Lore: ['IMG:file:/no/such.png', '&7Creative']");
		enable();
		Player p = join("Alice");
		use(p, 4);
		List<String> lore = p.getTopInventory().getItem(0).getItemMeta().getLore();
		// The 4 by 4 picture comes out as 8 lines of 8 blocks, so each pixel fills two blocks
		// across and two lines down. The text entry after the image is not kept.
		assertEquals(8, lore.size());
		for (String line : lore) {
			assertEquals("§c█§c█§c█§c█§9█§9█§9█§9█", line);
		}
		ItemStack second = p.getTopInventory().getItem(1);
		// The unreadable image entry stays as raw text, and the next entry still has its & colour
		// code translated.
		assertEquals("[IMG:file:/no/such.png, §7Creative]", second.getItemMeta().getLore().toString());
	}

	@Test
	public void jobsLeaveOtherWorldsAlone() throws Exception {
		enable();
		// Both players join the other world, so every check below expects the hub jobs to leave
		// them alone.
		Player p = host.join("Eve", "other");
		Player q = host.join("Fay", "other");
		assertNull(p.getInventory().getItem(0));
		assertEquals(GameMode.SURVIVAL, p.getGameMode());
		assertTrue(p.canSee(q) && q.canSee(p));
		p.getInventory().setItem(0, new ItemStack(Material.COMPASS));
		// A compass outside the hub must not open the selector menu.
		use(p, 0);
		assertNull(p.getTopInventory());
		assertFalse(host.chat(p, "hi").isCancelled());
		assertFalse(host.breakBlock(p).isCancelled());
		assertFalse(host.placeBlock(p).isCancelled());
		assertFalse(host.click(p, p.getInventory(), 0).isCancelled());
		assertFalse(host.damage(p, DamageCause.FALL, 1).isCancelled());
		assertFalse(host.hit(p, q).isCancelled());
		assertTrue(p.canSee(q));
		assertFalse(host.hunger(p).isCancelled());
		// Flight is enabled by hand, so the jump event can fire at all, and then it must not be
		// cancelled.
		p.setAllowFlight(true);
		assertFalse(host.jump(p).isCancelled());
		host.respawn(p);
		assertTrue(p.getInventory().getItem(0) == null && p.getGameMode() == GameMode.SURVIVAL);
		World other = host.server.getWorld("other");
		host.weather(other, true);
		assertTrue(other.hasStorm());
		p.getInventory().setItem(0, new ItemStack(Material.STONE));
		assertFalse(host.drop(p).isCancelled());
		host.quit(p);
		// Quitting from another world sends no hub leave message.
		assertFalse(printed().contains("Eve left the hub."));
	}
}

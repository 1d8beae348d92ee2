/*
 * Drives the whole plugin through a server built over a fresh temporary folder. Tests feed it
 * typed lines such as "Steve move 25 65 25" and compare everything printed to System.out with
 * exact expected text. captureOutput and stopServer redirect and restore System.out around each
 * test, and run clears the buffer before each batch so a result holds only that batch's output.
 * Files under plugins/CommandRegions are written before start to seed saved regions, or before a
 * reload to change them. start must run before run, select or plugin is used, since they rely on
 * the server it sets.
 */
package me.torvevik.commandregions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Loads the plugin into the stand-in server as its start command does and acts as players by typed lines. */
class CommandRegionsTest {
	/**
	 * The prefix of every plugin reply to Steve: the tag the server prints for his messages, then
	 * the gold plugin tag and gray text, with the colour codes already translated.
	 */
	private static final String P = "[Steve] §6[CommandRegions] §7";
	/**
	 * One saved region named spawn in world, with corners 30 70 30 and 20 60 20, so blocks from 20
	 * to 30 on x and z and from 60 to 70 on y are inside. The console enter list ends in NONE,
	 * which ENTER shows is skipped.
	 */
	private static final String REGION = "regions:\n  spawn:\n    worldName: world\n    commands:\n"
			+ "      consoleEnterCommand: say %player% entered %regionname%; NONE\n      playerEnterCommand: spawn\n"
			+ "      consoleLeaveCommand: say bye %player%\n      playerLeaveCommand: NONE\n"
			+ "    messages:\n      onEnter: '&6Welcome to %regionname%, %player%'\n      onLeave: Left %regionname%\n"
			+ "    sounds:\n      onEnter: ENTITY_PLAYER_LEVELUP\n      onLeave: BLOCK_NOTE_BLOCK_PLING\n"
			+ "    locations:\n      1: {x: 30, y: 70, z: 30}\n      2: {x: 20, y: 60, z: 20}\n";
	/**
	 * The exact output of walking into spawn, in order: the message with %player% and %regionname%
	 * filled in and &6 translated, then the console command, then the player command, then the
	 * sound.
	 */
	private static final String ENTER = "[Steve] §6Welcome to spawn, Steve\n[server] console ran: say Steve entered spawn\n"
			+ "[server] Steve ran: spawn\n[Steve] sound ENTITY_PLAYER_LEVELUP\n";

	/**
	 * JUnit gives each test a new empty folder, so no files carry over from one test to the next.
	 */
	@TempDir
	File folder;
	private StandInServer server;
	private CommandRegionPlugin plugin;
	/**
	 * Kept so that stopServer can put the real System.out back.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void captureOutput() {
		// Autoflush is on, so each printed line is in out before a test reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void stopServer() {
		// server stays null when a test fails before start.
		if (server != null) {
			server.stop();
		}
		System.setOut(console);
	}

	private File file(String name) {
		return new File(folder, "plugins/CommandRegions/" + name);
	}

	private void write(String name, String text) throws Exception {
		// mkdirs lets a test write files before start has made the plugin folder.
		file(name).getParentFile().mkdirs();
		Files.writeString(file(name).toPath(), text);
	}

	/** Starts the server with the plugin; Steve joins as an operator. */
	private String start() throws Exception {
		server = new StandInServer(folder);
		plugin = (CommandRegionPlugin) server.load(getClass().getClassLoader());
		// Read before the joins, because run resets out and would drop the startup lines.
		String banner = out.toString(StandardCharsets.UTF_8);
		run("Steve join", "Steve op");
		return banner;
	}

	/** Runs the lines and returns what they printed. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private String select(int x1, int y1, int z1, int x2, int y2, int z2) {
		// The wand is given first, since only wand clicks set corners: the left click sets
		// position 1 and the right click sets position 2.
		return run("Steve /commandregions give", "Steve left " + x1 + " " + y1 + " " + z1, "Steve right " + x2 + " " + y2 + " " + z2);
	}

	@Test
	void startWritesDefaultFilesAndCachesSavedRegions() throws Exception {
		// A fresh folder holds no regions, so the banner counts 0 and the three default files are
		// written.
		assertTrue(start().contains("A total of §e0§6 Regions have"));
		assertTrue(file("config.yml").exists() && file("lang.yml").exists() && file("regions.yml").exists());

		write("regions.yml", REGION);
		write("lang.yml", "messages:\n  prefix: '>'\n  helpMessage: [kept]\n");
		// The server is stopped so that the second start rereads the edited files. The count of 1
		// shows regions.yml is read at start, and the bare "kept" shows the help lines come from
		// lang.yml without the prefix.
		server.stop();
		assertTrue(start().contains("A total of §e1§6 Regions have"));
		assertEquals("[Steve] kept\n", run("Steve /commandregions"));
	}

	@Test
	void helpSendsEveryLineTranslated() throws Exception {
		start();
		String help = run("Steve /commandregions");
		assertEquals(8, help.lines().count());
		// No '&' left means every colour code in the help was translated.
		assertTrue(help.contains("[Steve] §e/commandregions give §7- get the region selector\n") && !help.contains("&"));
	}

	@Test
	void giveHandsTheWandOfTheConfiguredMaterial() throws Exception {
		start();
		assertEquals(P + "The region selector has been added to your inventory.\n", run("Steve /commandregions give"));
		ItemStack wand = server.getPlayer("Steve").getInventory().getItemInHand();
		// Equal here means same type, amount, display name and lore.
		assertEquals(plugin.getFileHandler().getWand(), wand);
		assertEquals(Material.BLAZE_ROD, wand.getType());
		assertEquals("§6§lREGION SELECTOR", wand.getItemMeta().getDisplayName());
		assertEquals(3, wand.getItemMeta().getLore().size());

		// Only the wand key is given. After the reload, the unknown material name falls back to
		// STONE in the wand that Alex receives.
		write("config.yml", "settings:\n  wand: NO_SUCH_ITEM\n");
		run("Steve /commandregions reload", "Alex join", "Alex op", "Alex /commandregions give");
		assertEquals(Material.STONE, server.getPlayer("Alex").getInventory().getItemInHand().getType());
	}

	@Test
	void wandClicksSelectCornersAndOtherClicksDoNot() throws Exception {
		start();
		assertEquals(P + "The region selector has been added to your inventory.\n" + P + "Position 1 set to 1 2 3.\n"
				+ P + "Position 2 set to -4 5 6.\n", select(1, 2, 3, -4, 5, 6));
		out.reset();
		// A wand click with the off hand must print nothing and set no corner.
		server.getPluginManager().callEvent(new PlayerInteractEvent(server.getPlayer("Steve"), Action.LEFT_CLICK_BLOCK,
				new Block(7, 7, 7), EquipmentSlot.OFF_HAND));
		assertEquals("", out.toString(StandardCharsets.UTF_8));
		// Alex holds no wand, so his clicks print nothing.
		assertEquals("", run("Alex join", "Alex op", "Alex left 1 1 1", "Alex right 1 1 1"));
		run("Steve /commandregions create spawn");
		// The list shows the first corner, 1 2 3, taken from the left click.
		assertEquals("[Steve] §6spawn §7- 1 2 3 in world\n", run("Steve /commandregions list"));
	}

	@Test
	void wandKeepsBlocksFromBreaking() throws Exception {
		start();
		run("Steve /commandregions give", "Alex join");
		// Steve holds the wand, so his break is cancelled; Alex has none and breaks the same
		// block.
		assertEquals("[server] Steve was stopped from breaking 1 2 3\n[server] Alex broke 1 2 3\n", run("Steve break 1 2 3", "Alex break 1 2 3"));
	}

	@Test
	void createSavesAndCachesTheSelection() throws Exception {
		start();
		// No selection yet, so create is refused even though a name is given.
		assertEquals(P + "Select both positions with the wand first.\n", run("Steve /commandregions create spawn"));
		select(30, 70, 30, 20, 60, 20);
		assertEquals(P + "Please name a region.\n", run("Steve /commandregions create"));
		assertEquals(P + "Region §6spawn§7 has been created.\n", run("Steve /commandregions create spawn"));
		assertEquals(P + "A region with that name already exists.\n", run("Steve /commandregions create spawn"));
		YamlConfiguration regions = YamlConfiguration.loadConfiguration(file("regions.yml"));
		assertEquals("world", regions.getString("regions.spawn.worldName"));
		// A region made by create has NONE for every command, message and sound.
		assertEquals("NONE", regions.getString("regions.spawn.commands.consoleEnterCommand"));
		assertEquals("NONE", regions.getString("regions.spawn.sounds.onLeave"));
		// Each corner is saved as it was clicked: 30 from the left click, 20 from the right.
		assertEquals(30.0, regions.getDouble("regions.spawn.locations.1.x"));
		assertEquals(20.0, regions.getDouble("regions.spawn.locations.2.z"));
	}

	@Test
	void deleteRemovesFromFileAndCache() throws Exception {
		start();
		select(0, 0, 0, 1, 1, 1);
		run("Steve /commandregions create spawn");
		assertEquals(P + "Region §6spawn§7 has been deleted.\n", run("Steve /commandregions delete spawn"));
		assertEquals("", run("Steve /commandregions list"));
		// The key is removed, so it reads as null.
		assertEquals(null, YamlConfiguration.loadConfiguration(file("regions.yml")).getString("regions.spawn"));
		assertEquals(P + "There is no region with that name.\n", run("Steve /commandregions delete spawn"));
		assertEquals(P + "Please name a region.\n", run("Steve /commandregions delete"));
	}

	@Test
	void relocateMovesTheRegionAndKeepsItsActions() throws Exception {
		write("regions.yml", REGION);
		start();
		// The selection is required even when the named region exists.
		assertEquals(P + "Select both positions with the wand first.\n", run("Steve /commandregions relocate spawn"));
		// Rejoining in nether puts the next selection in nether, which relocate then stores as the
		// world name.
		run("Steve quit", "Steve join nether");
		select(5, 5, 5, 8, 8, 8);
		assertEquals(P + "There is no region with that name.\n", run("Steve /commandregions relocate nowhere"));
		assertEquals(P + "Please name a region.\n", run("Steve /commandregions relocate"));
		assertEquals(P + "Region §6spawn§7 has been moved to 5 5 5.\n", run("Steve /commandregions relocate spawn"));
		YamlConfiguration regions = YamlConfiguration.loadConfiguration(file("regions.yml"));
		assertEquals("nether", regions.getString("regions.spawn.worldName"));
		assertEquals(8.0, regions.getDouble("regions.spawn.locations.2.y"));
		assertEquals("[Steve] §6spawn §7- 5 5 5 in nether\n", run("Steve /commandregions list"));
		// 6 6 6 lies between 5 and 8 in nether, and the enter output is unchanged, so relocate
		// kept the actions.
		assertEquals(ENTER, run("Steve move 6 6 6"));
	}

	@Test
	void reloadReadsEditedFiles() throws Exception {
		write("regions.yml", REGION);
		start();
		// The region is renamed to hub and its message changed, to show that reload replaces the
		// cached regions rather than adding to them.
		write("regions.yml", REGION.replace("Welcome to", "Hello from").replace("spawn:", "hub:"));
		write("lang.yml", "messages:\n  prefix: '>'\n  reloaded: Reloaded!\n");
		// The reply uses the new '>' prefix, so lang.yml is reread as well.
		assertEquals("[Steve] >Reloaded!\n", run("Steve /commandregions reload"));
		assertEquals(ENTER.replace("Welcome to spawn", "Hello from hub").replace("entered spawn", "entered hub"), run("Steve move 25 65 25"));
	}

	@Test
	void versionComesFromPluginYml() throws Exception {
		start();
		assertTrue(run("Steve /commandregions version").contains("Command Region version 1.0"));
	}

	@Test
	void listShowsEachRegionWithFirstCornerAndWorld() throws Exception {
		write("regions.yml", REGION);
		start();
		select(-1, 2, 3, 4, 5, 6);
		run("Steve /commandregions create second");
		String list = run("Steve /commandregions list");
		// Two lines, one per region: spawn shows its saved first corner, 30 70 30, and second
		// shows its left-click corner, -1 2 3.
		assertEquals(2, list.lines().count());
		assertTrue(list.contains("[Steve] §6spawn §7- 30 70 30 in world\n") && list.contains("[Steve] §6second §7- -1 2 3 in world\n"));
	}

	@Test
	void guardsRefuseUnknownSubcommandsNonAdminsAndTheConsole() throws Exception {
		start();
		assertEquals(P + "Unknown subcommand, see /commandregions.\n", run("Steve /commandregions fly"));
		run("Alex join");
		// Alex joins without op, so he is refused and gets no wand.
		assertEquals("[Alex] §6[CommandRegions] §7You do not have permission to do that.\n", run("Alex /commandregions give"));
		assertEquals(Material.AIR, server.getPlayer("Alex").getInventory().getItemInHand().getType());
		// A command from the console is refused before any subcommand runs.
		assertEquals("§eYou can't use this command in the console!\n", run("console commandregions list"));
	}

	@Test
	void enteringRunsTheEnterActionsOncePerStay() throws Exception {
		write("regions.yml", REGION);
		start();
		assertEquals(ENTER, run("Steve move 25 65 25"));
		// 20 60 20 and 30 70 30 are the corners themselves, still inside because both bounds are
		// included, so nothing runs again during the stay.
		assertEquals("", run("Steve move 20 60 20", "Steve move 30 70 30"));
		run("Alex join nether");
		// Same coordinates in another world: the world name does not match, so nothing runs.
		assertEquals("", run("Alex move 25 65 25"));
	}

	@Test
	void leavingRunsTheLeaveActionsOnce() throws Exception {
		write("regions.yml", REGION);
		start();
		run("Steve move 25 65 25");
		assertEquals("[Steve] Left spawn\n[server] console ran: say bye Steve\n[Steve] sound BLOCK_NOTE_BLOCK_PLING\n",
				run("Steve move 31 65 25"));
		// Already outside, so moving farther runs nothing.
		assertEquals("", run("Steve move 40 65 25"));
	}

	@Test
	void quitForgetsSelectionAndEnteredRegions() throws Exception {
		write("regions.yml", REGION);
		start();
		select(0, 0, 0, 1, 1, 1);
		// Quitting drops both the selection and the entered regions, so create is refused and
		// re-entering runs the enter actions again.
		run("Steve move 25 65 25", "Steve quit", "Steve join");
		assertEquals(P + "Select both positions with the wand first.\n", run("Steve /commandregions create other"));
		assertEquals(ENTER, run("Steve move 25 65 25"));
	}
}

/*
 * Runs the auras plug-in end to end through Server.type and judges it only by what reaches
 * System.out and by config.yml on disk. Before each test, output is redirected into a buffer and a
 * Server is built on a fresh temporary folder, which enables the plug-in. After each test, the
 * console is put back. Time passes only on tick lines, so pulse timing is checked by counting
 * effect lines over chosen tick counts.
 */
package com.me.auras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test starts the stand-in server in a fresh folder, loads the plug-in through plugin.yml and
 * types lines, reading what the server prints and what config.yml holds.
 */
public class AurasTest {
	/**
	 * Gives each test, and so each Server, its own empty root, so a config.yml written by one test
	 * never reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The console as it was when this instance was built; restoreConsole puts it back after the
	 * redirect in start.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		// Redirected before the Server is built so that anything the plug-in prints while enabling
		// also lands in the buffer; using UTF-8 both ways keeps the § colour sign intact when read
		// back.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		server = new Server(folder.getRoot());
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/**
	 * Clears the buffer first, so the returned text holds only what these lines printed, in order;
	 * type("tick 39"), for example, returns just the pulses of those 39 ticks.
	 */
	private String type(String... lines) throws Exception {
		printed.reset();
		for (String line : lines) server.type(line);
		return printed.toString("UTF-8");
	}

	/**
	 * Reads the file anew on each call, so it shows what the plug-in has saved to disk; a missing
	 * file loads as empty, and getInt then gives 0.
	 */
	private FileConfiguration config() throws Exception {
		FileConfiguration config = new FileConfiguration();
		config.load(new File(folder.getRoot(), "plugins/auras/config.yml"));
		return config;
	}

	/**
	 * Counts non-overlapping occurrences: limit -1 keeps trailing empty pieces, so "aXbX" split on
	 * "X" gives three pieces and a count of 2; Pattern.quote makes brackets in part literal.
	 */
	private static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void startRegistersTheCommandsAndTheSignCounter() throws Exception {
		// Lines without a player name come from the console, so all four labels answering with the
		// players-only message shows that each one is registered.
		String out = type("/ars flames", "/auras flames", "/arsto Steve flames", "/aurasto Steve flames");
		assertEquals(4, count(out, "[console] Only players can execute this cmd"));
		assertEquals(0, config().get("sign.lastID"));
	}

	@Test
	public void eachAuraPulsesEvery40TicksUntilStopped() throws Exception {
		type("join Steve op");
		String[][] auras = {{"enderman", "effect ENDER_SIGNAL"}, {"flames", "effect MOBSPAWNER_FLAMES"}, {"splash", "effect POTION_BREAK"}, {"smoke", "effect SMOKE"},
				{"thunder", "lightning"}, {"hansel", "spawned ExperienceOrb"}, {"snakender", "spawned EnderSignal"}};
		for (String[] aura : auras) {
			type("Steve /ars " + aura[0]);
			// Ticks 1 to 39 after the cast show nothing, the 40th shows one pulse and the next 40
			// exactly one more, so the loop fires every 40 ticks counted from the cast.
			assertEquals(aura[0], 0, count(type("tick 39"), aura[1]));
			assertEquals(aura[0], 1, count(type("tick 1"), aura[1]));
			assertEquals(aura[0], 1, count(type("tick 40"), aura[1]));
			assertEquals(aura[0], "", type("Steve /ars stop", "tick 80"));
		}
		// A second cast, or a stop and a recast, replaces the loop instead of adding one.
		type("Steve /ars flames", "Steve /ars smoke", "tick 20", "Steve /ars stop", "Steve /ars smoke");
		// Had the first smoke loop survived the stop, it would pulse 20 ticks into this window and
		// make the count 2; the recast pulses at the window's end.
		assertEquals(1, count(type("tick 40"), "effect SMOKE"));
	}

	@Test
	public void aurasNeedTheirPermission() throws Exception {
		// Words after the name are the player's permissions; op grants every permission.
		type("join Basic auras.basic", "join Spell auras.spell auras.thunder", "join Admin auras.admin", "join None");
		// The cast is answered with a BOW_FIRE effect shown to the caster only, hence the [Basic]
		// prefix.
		assertTrue(type("Basic /auras flames").contains("[Basic] effect BOW_FIRE"));
		// auras.basic does not reach thunder, and auras.spell with auras.thunder does not reach
		// flames.
		assertTrue(type("Basic /ars thunder").contains("[Basic] §cYou don't have permission to do this"));
		assertTrue(type("Spell /ars flames").contains("[Spell] §cYou don't have permission to do this"));
		type("Spell /ars thunder", "Admin /ars splash");
		String out = type("tick 40");
		assertTrue(out.contains("lightning") && out.contains("effect POTION_BREAK"));
		assertTrue(type("None /ars flames").contains("[None] §cYou don't have permission to do this"));
		// An aura name the plug-in does not know gets the usage line rather than a permission
		// error.
		assertTrue(type("Basic /ars dance").contains("[Basic] use: ars <auraName>"));
	}

	@Test
	public void overloadPlaysTheGrid() throws Exception {
		type("join Basic auras.basic", "join Size auras.basic auras.size");
		assertTrue(type("Basic /ars sz overload").contains("[Basic] §cYou don't have permission to do this"));
		assertTrue(type("Size /ars sz huge").contains("[Size] use: ars  sz <auraSize>"));
		type("Size /ars sz overload", "Size /ars flames");
		String out = type("tick 40");
		// One overload pulse plays 11 flame effects, among them one at -1, 63, -1 and one at 1,
		// 63, 1, for a player standing at 0.5, 64, 0.5.
		assertEquals(11, count(out, "effect MOBSPAWNER_FLAMES"));
		assertTrue(out.contains("effect MOBSPAWNER_FLAMES at world -1.0 63.0 -1.0") && out.contains("effect MOBSPAWNER_FLAMES at world 1.0 63.0 1.0"));
		// The next pulse was scheduled as overload; the size takes effect at the one after it.
		type("Size /ars sz normal", "tick 40");
		assertEquals(1, count(type("tick 40"), "effect MOBSPAWNER_FLAMES"));
	}

	@Test
	public void rideMountsTheNearbyPlayer() throws Exception {
		// Bob is moved to another world before Alex rides, and Alex ends up on Steve, who holds no
		// permissions.
		type("join Bob auras.basic", "move Bob 0.5 64 0.5 world_nether", "join Steve", "join Alex auras.basic auras.ride");
		assertTrue(type("Bob /ars ride").contains("[Bob] §cYou don't have permission to do this"));
		assertTrue(type("Alex /ars ride").contains("Alex mounts Steve"));
		assertTrue(type("Alex /ars unride").contains("Alex leaves Steve"));
	}

	@Test
	public void arstoActsOnAnotherPlayer() throws Exception {
		type("join Steve", "join Admin auras.sendto auras.basic auras.size auras.ride", "join Bob auras.basic");
		assertTrue(type("Bob /arsto Steve flames").contains("[Bob] §cYou don't have permission to do this"));
		assertTrue(type("Admin /arsto Nobody flames").contains("[Admin] §cThis players is not online!"));
		// The cast's effect goes to the target, Steve, not to Admin who typed it.
		assertTrue(type("Admin /arsto Steve flames").contains("[Steve] effect BOW_FIRE"));
		assertTrue(type("Admin /arsto Steve sz overload").contains("[Admin] §4overload status"));
		// As in overloadPlaysTheGrid, these 40 ticks still play the pulse scheduled before the
		// size change, so the count is taken over the next 40.
		type("tick 40");
		assertEquals(11, count(type("tick 40"), "effect MOBSPAWNER_FLAMES"));
		assertEquals("", type("Admin /arsto Steve stop", "tick 80"));
		// With Bob moved away, arsto ride mounts Steve on Admin.
		assertTrue(type("move Bob 20 64 20", "Admin /arsto Steve ride").contains("Steve mounts Admin"));
	}

	@Test
	public void quitSavesTheAuraAndJoinRestoresIt() throws Exception {
		type("join Steve op", "Steve /ars flames", "Steve /ars sz overload", "join Alex", "quit Alex", "quit Steve");
		assertEquals(2, config().getInt("steve.Aura"));
		assertEquals(2, config().getInt("steve.Status"));
		assertEquals("", type("tick 80"));
		// Building a second Server on the same folder acts as a restart that reads back what the
		// quit saved.
		start();
		assertTrue(type("join Steve").contains("[Steve] §5You have overload Flames aura"));
		assertEquals(11, count(type("tick 40"), "effect MOBSPAWNER_FLAMES"));
		assertTrue(type("join Alex").contains("[Alex] §7You have no aura casted."));
	}

	@Test
	public void movePlaysOnePulseAndLeavesThePlayerWhereItIs() throws Exception {
		type("join Steve op", "Steve /ars smoke");
		// The move itself plays exactly one pulse, printed at 11.0 64.0 4.0 for a player moved to
		// 10.7 64 3.2; the tick line checks that the next pulse plays at that same spot.
		assertEquals("effect SMOKE at world 11.0 64.0 4.0\n", type("move Steve 10.7 64 3.2"));
		assertTrue(type("tick 40").contains("effect SMOKE at world 11.0 64.0 4.0"));
	}

	@Test
	public void ofudaSignsNeedPermissionDistanceAndLimit() throws Exception {
		type("join Steve auras.basic", "join Op op");
		// The sign text is its four lines joined by |; Steve lacks the permission to make an
		// ofuda.
		assertTrue(type("sign Steve 0 64 0 [ofuda]|zombie|10|blind").contains("[Steve] §cYou do not have permission to create a ofuda!\nsign cancelled"));
		assertTrue(type("sign Op 0 64 0 [ofuda]|zombie|0|blind").contains("Min distance is 1!\nsign cancelled"));
		assertTrue(type("sign Op 0 64 0 [ofuda]|zombie|51|blind").contains("Max distance is 50!\nsign cancelled"));
		// A distance that is not a number is refused with the same message as 0.
		assertTrue(type("sign Op 0 64 0 [ofuda]|zombie|far|blind").contains("Min distance is 1!\nsign cancelled"));
		// A placed ofuda gets §8 put in front of its first line.
		assertTrue(type("sign Op 10 64 3 [ofuda]|zombie|10|blind").contains("sign placed at world 10 64 3: §8[ofuda]|zombie|10|blind"));
		type("sign Op 20 64 3 [ofuda]|zombie|10|flames");
		assertTrue(type("sign Op 30 64 3 [ofuda]|zombie|10|blind").contains("The limit of ofudas per player is 2!\nsign cancelled"));
		// Only the two placed signs count: lastID is 2, sign1 holds the first sign's world and
		// block, and checkLimit.Ofuda2 names the second one's owner.
		assertEquals(2, config().getInt("sign.lastID"));
		assertEquals("world,10,64,3", config().getString("sign1"));
		assertEquals("Op", config().getString("checkLimit.Ofuda2"));
	}

	@Test
	public void ofudaBlindsOrBurnsItsMobsInRange() throws Exception {
		type("join Steve", "join Op op", "sign Op 10 64 3 [ofuda]|zombie|10|blind", "sign Op 0 64 40 [ofuda]|skeleton|5|flames");
		// For the blind sign at 10, 64, 3 with range 10, a zombie at 15 is 5 away and loses its
		// target, while one at 25 is 15 away and keeps it.
		assertTrue(type("target zombie 15 64 3 Steve").contains("zombie's targeting cancelled"));
		assertTrue(type("target zombie 25 64 3 Steve").contains("zombie targets Steve"));
		// Only the mob kind named on the sign is affected, and a zombie targeting with reason
		// TARGET_ATTACKED_ENTITY keeps its target.
		assertTrue(type("target creeper 12 64 3 Steve").contains("creeper targets Steve"));
		assertTrue(type("target zombie 12 64 3 Steve TARGET_ATTACKED_ENTITY").contains("zombie targets Steve"));
		// The flames sign at 0, 64, 40 with range 5 sets a skeleton 2 away burning for 400 ticks
		// without cancelling its targeting.
		assertTrue(type("target skeleton 0 64 42 Steve").contains("skeleton burns for 400 ticks\nskeleton targets Steve"));
		// The target line spawns the mob in Steve's world, now world_nether, where Ned's sign
		// stands at the same block.
		type("join Ned op", "move Ned 0.5 64 0.5 world_nether", "sign Ned 10 64 3 [ofuda]|zombie|10|blind", "move Steve 0.5 64 0.5 world_nether");
		assertTrue(type("target zombie 15 64 3 Steve").contains("zombie's targeting cancelled"));
	}

	@Test
	public void anOfudaOfUnknownTypeActsAsBlind() throws Exception {
		type("join Steve", "join Op op");
		assertTrue(type("sign Op 10 64 3 [ofuda]|zombie|10|sleep").contains("type: invalid, default blind"));
		assertTrue(type("target zombie 15 64 3 Steve").contains("zombie's targeting cancelled"));
	}

	@Test
	public void breakingAnOfudaRemovesItsEntry() throws Exception {
		type("join Steve", "join Op op", "sign Op 10 64 3 [ofuda]|zombie|10|blind", "break Op 10 64 3");
		// Breaking the only ofuda takes lastID back to 0 and frees zombies near it.
		assertEquals(0, config().getInt("sign.lastID"));
		assertTrue(type("target zombie 12 64 3 Steve").contains("zombie targets Steve"));
	}

	@Test
	public void breakingTheSecondOfudaKeepsTheFirst() throws Exception {
		type("join Steve", "join Op op", "sign Op 10 64 3 [ofuda]|zombie|10|blind", "sign Op 40 64 3 [ofuda]|zombie|10|blind", "break Op 40 64 3");
		// Breaking the later of two ofudas leaves lastID at 1, with the first sign still stored
		// and still blinding.
		assertEquals(1, config().getInt("sign.lastID"));
		assertEquals("world,10,64,3", config().getString("sign1"));
		assertTrue(type("target zombie 12 64 3 Steve").contains("zombie's targeting cancelled"));
	}
}

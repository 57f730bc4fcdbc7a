/*
 * Runs the plug-in compiled into target/classes on StandInServer with scripted lines, then checks
 * the printed transcript and the config.yml left in a temporary plugins folder. run enables the
 * plug-in, feeds the lines and returns everything sent to players and the console, and config
 * reads the saved file back. A second run in one test builds a new server over the same folder, so
 * it sees what the first one saved.
 */
package at.ralrano.EZLightReporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Each test starts the stand-in server on the build's own classes, as a server loads the jar.
class MainTest {

	/**
	 * Every expected message starts with this prefix, colour codes included, so a change to the
	 * plug-in's prefix fails each message check.
	 */
	private static final String PREFIX = "§8[§cReport§8] ";

	/**
	 * JUnit gives each test a fresh empty folder, so counts and settings don't pass from one test
	 * to the next.
	 */
	@TempDir
	File plugins;

	private String run(String... lines) throws Exception{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StandInServer server = new StandInServer(new PrintStream(bytes, true, "UTF-8"));
		// Reads plugin.yml and config.yml from the build output, so the resources must be copied
		// there before these tests run.
		server.load(new File("target/classes"), plugins);
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return bytes.toString("UTF-8");
	}

	private File configFile(){
		return new File(plugins, "EZLightReporter/config.yml");
	}

	private String config() throws Exception{
		return new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
	}

	private static int count(String text, String part){
		// The -1 limit keeps trailing empty pieces: "AxBx" split on "x" gives A, B and an empty
		// piece, so the count is 2, where the default limit gives 1.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void enableWritesTheDefaultConfigAndGreetsTheConsole() throws Exception{
		String out = run();
		assertTrue(out.contains("[console] " + PREFIX + "Developed by sampledev"), out);
		assertTrue(config().contains("cooldown-seconds: 60"));
	}

	@Test
	void reportOpensTheMenuOnlyForAPlayerNamingAnOnlinePlayer() throws Exception{
		// Checks each refusal in turn: the console, no argument, then a player who is not online.
		// After Bob joins, "bob" still finds him, and the menu title and lore keep the name as
		// typed.
		String out = run("/report Bob", "join Alice", "Alice /report", "Alice /report Bob", "join Bob", "Alice /report bob");
		assertTrue(out.contains("[console] " + PREFIX + "§7§lOnly players can report other players!"), out);
		assertTrue(out.contains("[Alice] " + PREFIX + "§7§lUse: /report [Player]"));
		assertTrue(out.contains("[Alice] " + PREFIX + "§7§lPlayer: §c§lBob §7§lnot found!"));
		assertTrue(out.contains("[Alice] opens \"Reporting bob\"\n"
				+ "  0: 1 IRON_BARDING \"§b§lHacking\" [Click to report bob for Hacking.]\n"
				+ "  1: 1 LEATHER \"§2§lSpamming\" [Click to report bob for Spamming]\n"
				+ "  2: 1 ENDER_PEARL \"§e§lGlitching\" [Click to report bob for Glitching]\n"
				+ "  3: 1 PAPER \"§6§lAdvertising\" [Click to report bob for Advertising]\n"
				+ "  4: 1 COMPASS \"§7§lAbuse\" [Click to report bob for Abuse]\n"
				+ "  5: 1 IRON_DOOR \"§d§lThreats\" [Click to report bob for Threats]\n"
				+ "  6: 1 DIAMOND \"§c§lDisrespect\" [Click to report bob for Disrespect]\n"
				+ "  7: 1 IRON_INGOT \"§8§lImpersonation\" [Click to report bob for Impersonation]\n"
				+ "  8: 1 BOOK \"§2§lOther\" [Click to report bob for Other]\n"), out);
	}

	@Test
	void aClickCountsSavesAndBroadcastsTheReport() throws Exception{
		// give puts the BOOK in Alice's own slot 0, which is click slot 9, past the nine menu
		// slots. That item can be taken, while the click on menu slot 0 is cancelled.
		String out = run("join Alice", "join Bob", "give Alice BOOK", "Alice /report Bob", "click Alice 9", "click Alice 0");
		assertTrue(out.contains("[Alice] takes BOOK from slot 9"), out);
		String broadcast = PREFIX + "§a§lAlice §7§lhas reported §c§lBob for §b§lHacking.";
		assertTrue(out.contains("[Alice] " + broadcast), out);
		assertTrue(out.contains("[Bob] " + broadcast));
		assertTrue(out.contains("[console] " + broadcast));
		assertTrue(out.contains("[Alice] closes \"Reporting Bob\""));
		assertFalse(out.contains("from slot 0"));
		assertTrue(config().contains("Bob:\n  reported-count: 1"), config());

		// The saved count carries into the new server and rises to 2, and the first run's cooldown
		// does not block this report.
		out = run("join Alice", "join Bob", "Alice /report Bob", "click Alice 8");
		assertTrue(out.contains("§c§lBob §7§lfor §2§lOther."), out);
		assertTrue(config().contains("Bob:\n  reported-count: 2"), config());
	}

	@Test
	void theCooldownFromTheConfigEndsAfterItsSecondsEvenForAReporterWhoQuit() throws Exception{
		configFile().getParentFile().mkdirs();
		Files.write(configFile().toPath(), "cooldown-seconds: 2\n".getBytes(StandardCharsets.UTF_8));
		// Two seconds is 40 ticks: the report is refused right after the click and again after 39
		// ticks, and opens at 40. A quit followed by 40 ticks still ends the cooldown, so there
		// are 2 refusals and 3 menus.
		String out = run("join Alice", "join Bob", "Alice /report Bob", "click Alice 1",
				"Alice /report Bob", "tick 39", "Alice /report Bob", "tick 1", "Alice /report Bob", "click Alice 2",
				"quit Alice", "tick 40", "join Alice", "Alice /report Bob");
		assertEquals(2, count(out, "[Alice] " + PREFIX + "§7§lYou may only use /report every 2 seconds!"), out);
		assertEquals(3, count(out, "[Alice] opens"));
		assertTrue(config().contains("reported-count: 2"), config());
	}
}

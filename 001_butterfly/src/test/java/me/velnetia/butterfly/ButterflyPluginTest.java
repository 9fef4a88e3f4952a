/*
 * Each test builds a fresh server from the compiled plugin classes, feeds it lines as players
 * would type them, and checks what it printed. Before each test Alex joins with the default use
 * permission, and after each the server is stopped.
 */
package me.velnetia.butterfly;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Drives the plugin through the stand-in server with the lines a player types. */
class ButterflyPluginTest {

	/**
	 * Receives all server output; the PrintStream built in start writes into it with autoflush, so
	 * type can read it right after its lines.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(new File("target/classes"), new PrintStream(output, true, "UTF-8"));
		type("join Alex", "perm Alex butterfly.use.default");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** Types the lines and returns what they printed. */
	private String type(String... lines) {
		output.reset();
		for (String line : lines) {
			server.type(line);
		}
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	private void assertPrinted(String printed, String... expected) {
		for (String line : expected) {
			// Checks only that each expected piece appears somewhere, so order and extra output do
			// not matter; the failure message is built only when a check fails.
			assertTrue(printed.contains(line), () -> "no '" + line + "' in:\n" + printed);
		}
	}

	@Test
	void disableCancelsEveryPlayersWings() {
		type("join Bob", "op Alex", "op Bob", "Alex /butterfly", "click Alex 0", "Bob /butterfly", "click Bob 6");
		// After the plugin stops, the next even tick draws no wings for either player.
		server.stop();
		assertPrinted(type("tick 2"), "[Alex] 0 particles", "[Bob] 0 particles");
	}

	@Test
	void butterflyOpensTheMenuForPlayersWithPermissionOnly() {
		assertPrinted(type("Alex /butterfly"), "[Alex] opens Choose your particle!\n  0: Critical Effect\n",
				"  7: Redstone Effect\n", "  12: Water Splash Effect\n");
		assertPrinted(type("console /butterfly"), "[console] You must be a player to use this command!");
		assertPrinted(type("join Bob", "Bob /butterfly"), "[Bob] You do not have permission to use this command!");
	}

	@Test
	void offRemovesTheWings() {
		type("op Alex", "Alex /butterfly", "click Alex 0");
		assertPrinted(type("Alex /butterfly off", "tick 2"), "[Alex] You've turned off your wings!", "[Alex] 0 particles");
	}

	@Test
	void helpPrintsTheHelpText() {
		assertPrinted(type("Alex /butterfly help"), "[Alex] This plugin allows players to get butterfly wings!");
	}

	@Test
	void effectIconGivesWingsOnlyWithItsPermission() {
		type("Alex /butterfly");
		// Slot 6 holds the flame effect, which is refused because Alex lacks its permission.
		assertPrinted(type("click Alex 6", "tick 2"), "[Alex] You don't have permission to use this effect!", "[Alex] 0 particles");
		assertTrue(server.click("Alex", 15).isCancelled(), "an empty slot's click is cancelled too");
		assertPrinted(type("perm Alex butterfly.use.flame", "click Alex 6", "tick 2"), "[Alex] closes the inventory",
				"[Alex] 163 particles [FLAME]");
	}

	@Test
	void colourMenuGivesOrRecoloursRedstoneWings() {
		type("perm Alex butterfly.use.red", "perm Alex butterfly.use.blue");
		// Slot 7, the redstone effect, opens the colour menu instead of giving wings; Alex holds
		// only the red and blue colour permissions.
		assertPrinted(type("Alex /butterfly", "click Alex 7"), "[Alex] opens Choose your colour!\n  0: Red (WOOL:14)\n",
				"  12: Personal Colour!\n");
		assertPrinted(type("click Alex 0", "tick 2"), "[Alex] 163 particles [COLOURED_DUST], last colour 255,0,0");
		assertPrinted(type("Alex /butterfly", "click Alex 7", "click Alex 7", "tick 2"), "last colour 1,0,255");
		// Slot 1's colour needs a permission Alex lacks, so it is refused.
		assertPrinted(type("Alex /butterfly", "click Alex 7", "click Alex 1"), "[Alex] You don't have permission to use that colour!");
	}

	@Test
	void personalColourIsTheSameEachTime() {
		// Derived from Alex's UUID, which the stand-in derives from the name.
		assertPrinted(type("Alex /butterfly", "click Alex 7", "click Alex 12", "tick 2"), "last colour 168,227,66");
		type("Alex /butterfly off");
		assertPrinted(type("Alex /butterfly", "click Alex 7", "click Alex 12", "tick 2"), "last colour 168,227,66");
	}

	@Test
	void wingsDrawEverySecondTickOneAtATimeUntilThePlayerQuits() {
		type("join Bob", "op Alex", "Alex /butterfly", "click Alex 0");
		// Butterfly.run draws only when its counter is even, so the first tick after the wings
		// start shows nothing and the second shows a full frame.
		assertPrinted(type("tick 1"), "[Alex] 0 particles");
		// Bob has no wings, yet is counted 163 too: each line counts the particles shown to that
		// player, and Alex's wings reach Bob.
		assertPrinted(type("tick 1"), "[Alex] 163 particles [CRIT]", "[Bob] 163 particles [CRIT]");
		assertPrinted(type("Alex /butterfly", "click Alex 9", "tick 2"), "[Alex] 163 particles [PORTAL]");
		String afterQuit = type("quit Alex", "tick 2");
		assertPrinted(afterQuit, "[Bob] 0 particles");
		// Once Alex quits, the quit listener stops his wings and he is no longer printed at all.
		assertFalse(afterQuit.contains("[Alex]"));
	}
}

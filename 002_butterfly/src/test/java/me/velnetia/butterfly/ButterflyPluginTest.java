/*
 * Each test starts its own server on a config file it writes or removes, types player lines and
 * checks the printed output, covering wing types, flight, flight time and cooldown. start resets
 * plugins/Wings/config.yml before the server boots, so no test sees another's settings, and type
 * clears the shared output buffer before each batch. Most tests begin from bobGetsCritWings, which
 * gives Bob, an operator, butterfly-type crit wings through the two menus.
 */
package me.velnetia.butterfly;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Drives the plugin through the stand-in server with the lines a player types. */
class ButterflyPluginTest {

	private static final Path CONFIG = Paths.get("plugins/Wings/config.yml");
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	/** Starts the server on a data folder that holds these config lines, or no config.yml. */
	private void start(String... config) throws Exception {
		// Deleting even when no lines are given lets the plugin write its default config, as the
		// first test checks.
		Files.deleteIfExists(CONFIG);
		if (config.length > 0) {
			Files.createDirectories(CONFIG.getParent());
			Files.write(CONFIG, Arrays.asList(config));
		}
		server = new StandInServer(new File("target/classes"), new PrintStream(output, true, "UTF-8"));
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
			assertTrue(printed.contains(line), () -> "no '" + line + "' in:\n" + printed);
		}
	}

	/** Bob, an operator, chooses the butterfly type and then the crit effect. */
	private void bobGetsCritWings() {
		// Slot 50 is the butterfly wing type; the menu is reopened because choosing a type closes
		// it, then slot 0 picks the critical effect.
		type("join Bob", "op Bob", "Bob /wings", "click Bob 50", "Bob /wings", "click Bob 0");
	}

	@Test
	void enableSavesTheDefaultConfigReplacesAnOutdatedOneAndDisableCancelsWings() throws Exception {
		// The packaged default config, read before start so it can be compared byte for byte with
		// what the plugin writes.
		byte[] defaults = Files.readAllBytes(Paths.get("target/classes/config.yml"));
		start();
		assertArrayEquals(defaults, Files.readAllBytes(CONFIG));
		server.stop();
		// An old version line marks the file as outdated: the plugin replaces it with the
		// defaults, so its cooldown line is lost.
		start("version: '0.9'", "cooldown: 5");
		assertArrayEquals(defaults, Files.readAllBytes(CONFIG));
		bobGetsCritWings();
		server.stop();
		assertPrinted(type("tick 2"), "[Bob] 0 particles");
	}

	@Test
	void wingsOpensTheMenuForPlayersWithPermissionOnly() throws Exception {
		start();
		assertPrinted(type("console /wings"), "[console] You must be a player to use this command!");
		assertPrinted(type("join Bob", "Bob /wings"), "[Bob] You do not have permission to use this command!");
		assertPrinted(type("perm Bob wings.use.default", "Bob /wings"), "[Bob] opens Choose your particle!\n  0: Critical Effect\n",
				"  12: Water Splash Effect\n  50: Butterfly\n  51: Bug\n  52: Hanging 1\n  53: Hanging 2\n");
		assertTrue(server.click("Bob", 20).isCancelled(), "an empty slot's click is cancelled too");
	}

	@Test
	void offRemovesTheWingsAndFlightWithoutCooldown() throws Exception {
		start();
		bobGetsCritWings();
		assertPrinted(type("air Bob", "tick 1"), "flying true");
		// Off removes flight as well as the particles, and the new choice that follows is accepted
		// at once, so turning off starts no cooldown.
		assertPrinted(type("Bob /wings off", "tick 2"), "[Bob] You've turned off your wings!", "[Bob] 0 particles",
				"flying false, allowed to fly false");
		assertPrinted(type("Bob /wings", "click Bob 0", "tick 2"), "[Bob] 163 particles [CRIT]");
	}

	@Test
	void helpPrintsTheHelpMessage() throws Exception {
		start();
		assertPrinted(type("join Bob", "Bob /wings help"), "[Bob] Type '/wings' to open a menu");
	}

	@Test
	void wingTypeIsStoredAndReshapesTheWingsOnlyWithItsPermission() throws Exception {
		start();
		type("join Bob", "perm Bob wings.use.default", "perm Bob wings.use.crit", "perm Bob wings.types.bug");
		// Bob holds only the bug type permission, so the butterfly slot is refused; refused or
		// accepted, the menu closes.
		assertPrinted(type("Bob /wings", "click Bob 50"), "[Bob] You don't have permission to use this!", "[Bob] closes the inventory");
		assertPrinted(type("Bob /wings", "click Bob 51"), "[Bob] Your wing type is now bug!", "[Bob] closes the inventory");
		// Bug-shaped wings draw 82 particles a frame, against 163 for the butterfly shape.
		assertPrinted(type("Bob /wings", "click Bob 0", "tick 2"), "[Bob] 82 particles [CRIT]");
		assertPrinted(type("perm Bob wings.types.butterfly", "Bob /wings", "click Bob 50", "tick 2"), "[Bob] 163 particles [CRIT]");
	}

	@Test
	void effectNeedsAWingTypeAndItsPermission() throws Exception {
		start();
		type("join Bob", "perm Bob wings.use.default", "perm Bob wings.types.butterfly");
		assertPrinted(type("Bob /wings", "click Bob 6", "tick 2"), "[Bob] You don't have permission to use this!", "[Bob] 0 particles");
		// With the flame permission but no wing type stored yet, the effect is still refused.
		assertPrinted(type("perm Bob wings.use.flame", "click Bob 6", "tick 2"), "[Bob] Choose a wing type first!", "[Bob] 0 particles");
		assertPrinted(type("Bob /wings", "click Bob 50", "Bob /wings", "click Bob 6", "tick 2"), "[Bob] 163 particles [FLAME]");
	}

	@Test
	void colourMenuGivesColouredAndPersonalWingsOfTheChosenType() throws Exception {
		start();
		type("join Alex", "perm Alex wings.use.default", "perm Alex wings.types.bug", "perm Alex wings.use.red");
		type("Alex /wings", "click Alex 51");
		assertPrinted(type("Alex /wings", "click Alex 7"), "[Alex] opens Choose your colour!\n  0: Red (WOOL:14)\n", "  12: Personal Colour!\n");
		// The bug type chosen before the colour menu carries over to the red wings.
		assertPrinted(type("click Alex 0", "tick 4"), "[Alex] 82 particles [COLOURED_DUST], last colour 255,0,0");
		assertPrinted(type("Alex /wings", "click Alex 7", "click Alex 12"), "[Alex] You don't have permission to use this!");
		// Derived from Alex's UUID, which the stand-in derives from the name: as in the butterfly plugin.
		assertPrinted(type("perm Alex wings.use.personalcolor", "click Alex 12", "tick 4"), "last colour 168,227,66");
	}

	@Test
	void wingsFlyOverAirWithWingsFlyOnly() throws Exception {
		// This version line is not treated as outdated, so the file is kept and its flight time is
		// read.
		start("version: '1.0'", "flightTime: 60000");
		bobGetsCritWings();
		assertPrinted(type("tick 1"), "flying false, allowed to fly false");
		// Over air the player flies and each tick sets a velocity; the sneak and sprint lines
		// below change it.
		assertPrinted(type("air Bob", "tick 1"), "flying true, allowed to fly true; velocity 0.00,-0.10,0.35");
		assertPrinted(type("sneak Bob", "tick 1"), "velocity 0.00,-0.10,0.15");
		assertPrinted(type("sneak Bob", "sprint Bob", "tick 1"), "velocity 0.00,0.00,0.50");
		// One airborne tick in 40 plays it: 600 ticks all miss it about once in four million runs.
		assertPrinted(type("tick 600"), "LEVEL_UP");
		assertPrinted(type("ground Bob", "tick 1"), "flying false, allowed to fly false");
		type("Bob /wings off", "join Cat", "perm Cat wings.use.default", "perm Cat wings.types.bug", "perm Cat wings.use.crit", "air Cat");
		// Cat's bug wings over air give no flight, no sound and zero offsets, unlike Bob's
		// butterfly wings.
		assertPrinted(type("Cat /wings", "click Cat 51", "Cat /wings", "click Cat 0", "tick 2"),
				"[Cat] 82 particles [CRIT], last offsets 0.0,0.0,0.0; sounds []; flying false, allowed to fly false");
	}

	@Test
	void flightTimeEndsTheWingsAndTheCooldownRefusesNewOnesUntilItIsOver() throws Exception {
		start("version: '1.0'", "flightTime: 1000", "cooldown: 300");
		bobGetsCritWings();
		// Within these 40 airborne ticks the flight time of 1000 runs out: flight ends, and by the
		// next even tick the wings are gone too.
		assertPrinted(type("air Bob", "tick 40"), "flying false, allowed to fly false");
		assertPrinted(type("tick 2"), "[Bob] 0 particles");
		// While the cooldown of 300 runs, a new effect choice is refused.
		assertPrinted(type("Bob /wings", "click Bob 0", "tick 2"), "[Bob] Your wings are resting; try again later!", "[Bob] 0 particles");
		// Sleeping 400 ms, longer than the cooldown of 300, lets the next choice through.
		Thread.sleep(400);
		assertPrinted(type("Bob /wings", "click Bob 0", "tick 2"), "[Bob] 163 particles [CRIT]");
	}

	@Test
	void quittingStopsTheWings() throws Exception {
		start();
		bobGetsCritWings();
		type("join Cat");
		assertPrinted(type("tick 2"), "[Cat] 163 particles [CRIT]");
		String afterQuit = type("quit Bob", "tick 2");
		assertPrinted(afterQuit, "[Cat] 0 particles");
		assertFalse(afterQuit.contains("[Bob]"));
	}

	@Test
	void eachWingTypeDrawsItsOwnShapeWithItsStepFromConfig() throws Exception {
		// The butterfly count drops from 163 to 17: with a step of 1, a curve run from -10 while
		// below 6.2, as in Butterfly.animation, keeps only the points -10 to 6.
		start("version: '1.0'", "butterflyStep: 1", "bugStep: 1", "hanging1Step: 1", "hanging2Step: 2");
		bobGetsCritWings();
		assertPrinted(type("tick 2"), "[Bob] 17 particles");
		assertPrinted(type("Bob /wings", "click Bob 51", "tick 2"), "[Bob] 5 particles");
		assertPrinted(type("Bob /wings", "click Bob 52", "tick 2"), "[Bob] 26 particles");
		assertPrinted(type("Bob /wings", "click Bob 53", "tick 2"), "[Bob] 13 particles");
	}
}

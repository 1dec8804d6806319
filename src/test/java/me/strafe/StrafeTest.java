/*
 * Runs the plug-in end to end: each test feeds joins, commands, actions and ticks to Server.run as
 * lines, then compares the captured standard output with what it expects. run points System.out at
 * a UTF-8 buffer for one server run and restores it in a finally block, so a failing run still
 * gives the console back. lines keeps only the output lines that a test checks. The tests cover
 * the command's answers, giving heads, each strafe's push and 100-tick cooldown, the reset, and
 * which drops, clicks and places are held back.
 */
package me.strafe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Each test feeds console lines to the stand-in server, which loads the plug-in from plugin.yml. */
class StrafeTest {

	private static final String TAG = "§8§l┃ §a§lStrafes §8┃ ";
	private static final String URL = " skin {textures:{SKIN:{url:\"http://textures.minecraft.net/texture/";

	private static String run(String... lines) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new Server().run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	/** The lines of the output that start with one of the prefixes. */
	private static List<String> lines(String out, String... prefixes) {
		return Arrays.stream(out.split("\n"))
				.filter(line -> Arrays.stream(prefixes).anyMatch(line::startsWith))
				.collect(Collectors.toList());
	}

	@Test
	void loadsAndAnswersTheCommand() throws Exception {
		String help = String.join("\n", "[to H] ", "[to H] " + TAG + "§a/strafe give [player] [L,R,B]",
				"[to H] " + TAG + "§a/strafe reset", "[to H] " + TAG + "§a/strafe info", "[to H] ");
		// The trailing empty element matches the newline after the last println. The console
		// passes every permission check, yet it is still refused info as an executor.
		assertEquals(String.join("\n", "Enabling Strafe v1.0", "§2[Strafe] Beep-boop bee!", help, help,
				"[to H] ", "[to H] " + TAG + "§bAuthor: §fPixelwright", "[to H] " + TAG + "§bVersion: §f1.0",
				"[to H] ", "[to N] " + TAG + "§cYou don't have permissions!",
				"[to console] " + TAG + "§cInvalid Executor.", "§4[Strafe] Disabled!", ""),
				run("join H Strafes.use", "H /strafe", "H /strafe foo", "H /strafe info", "join N",
						"N /strafe info", "console /strafe info"));
	}

	@Test
	void givesTexturedHeadsToOnlinePlayersOnly() throws Exception {
		// Lowercase t still finds T because getPlayer ignores case, Back works like B, and X
		// leaves no line that starts with [to or slot.
		String out = run("join G Strafes.use", "join T", "G /strafe give t L", "G /strafe give T Back",
				"G /strafe give T r", "G /strafe give T X", "G /strafe give Nobody L", "T inv");
		String gave = "[to G] " + TAG + "§bYou gave §3T §bthe §3";
		assertEquals(Arrays.asList(gave + "Left Strafe§b!", gave + "Back Strafe§b!", gave + "Right Strafe§b!",
				"[to G] " + TAG + "§cNobody's is not online.",
				"slot 3: SKULL_ITEM x1 \"§a§lStrafe Left\"" + URL
						+ "d8e372fa6a4564ec29059659a35a36fedad69fbed5e0596e7a217b8f6e11c\"}}}",
				"slot 4: SKULL_ITEM x1 \"§a§lStrafe Back\"" + URL
						+ "9fdfc66314675bd63bc8d2af17c85f2dfcce196e97ecf42b78f93cdef253b23\"}}}",
				"slot 5: SKULL_ITEM x1 \"§a§lStrafe Right\"" + URL
						+ "1f964dcff930faa47d6f9d78a413d0e0a93ecd4e9f36eb58426fc8bdbb2aed7\"}}}"),
				lines(out, "[to", "slot"));
	}

	@ParameterizedTest
	@CsvSource({ "L, Left, 3, 90, 0.00 0.40 1.50", "B, Back, 4, 0, 0.00 0.40 -1.50",
			"R, Right, 5, 180, 1.50 0.40 0.00" })
	void strafePushesThenCoolsDown(String letter, String word, int slot, int yaw, String push)
			throws Exception {
		String p = "S" + letter;
		// The use at tick 0 is due back at tick 100, so inv after tick 99 still shows the plain
		// skull and inv one tick later shows the head. The second use then pushes. The last use is
		// cancelled without a push because the second use began a new cooldown.
		String out = run("join " + p + " Strafes.use", p + " /strafe give " + p + " " + letter, p + " look " + yaw,
				p + " use " + slot, p + " inv", "tick 99", p + " inv", "tick 1", p + " inv", p + " use " + slot,
				p + " /strafe give " + p + " " + letter, p + " use " + slot);
		String pushed = "use: cancelled true, result DEFAULT, velocity " + push;
		String skull = "slot " + slot + ": SKULL_ITEM x1";
		assertEquals(Arrays.asList(pushed, skull, skull, skull + " \"§a§lStrafe " + word + "\"", pushed,
				"use: cancelled true, result DEFAULT, velocity 0.00 0.00 0.00"),
				lines(out.replaceAll(" skin .*", ""), "use", "slot"));
	}

	@Test
	void resetRestoresHeadsAndCancelsTheCooldowns() throws Exception {
		// The first uses fall due at tick 100, the reset comes at tick 50, and the new uses fall
		// due at 150. So the last inv, at tick 100, comes exactly when the old tasks would have
		// fired.
		String out = run("join R Strafes.use", "R /strafe give R L", "R /strafe give R B", "R /strafe give R R",
				"R use 3", "R use 4", "R use 5", "tick 50", "R /strafe reset", "R inv", "R use 3", "R use 4",
				"R use 5", "tick 50", "R inv");
		// The heads are back, and the uses after the reset start new cooldowns that the old tasks do not end.
		assertEquals(Arrays.asList("[to R] " + TAG + "§aStrafes got reseted!",
				"slot 3: SKULL_ITEM x1 \"§a§lStrafe Left\"", "slot 4: SKULL_ITEM x1 \"§a§lStrafe Back\"",
				"slot 5: SKULL_ITEM x1 \"§a§lStrafe Right\"", "slot 3: SKULL_ITEM x1", "slot 4: SKULL_ITEM x1",
				"slot 5: SKULL_ITEM x1"), lines(out.replaceAll(" skin .*", ""), "[to R] " + TAG + "§aS", "slot"));
	}

	@Test
	void protectsHeadsUnlessBypassed() throws Exception {
		String out = run("join G Strafes.use", "join N", "join Y Strafe.bypass.place Strafe.bypass.drop "
				+ "Strafe.bypass.move", "G /strafe give N L", "G /strafe give N B", "G /strafe give Y L",
				"N use 3", "N drop 3", "N click 3", "N click 0", "N drop 4", "N click 4", "N place skull",
				"Y click 3", "Y drop 3", "Y place skull");
		// N's slot 3 holds the plain skull left by the use, and it drops and clicks freely. The
		// Back head in slot 4 has its drop cancelled and its click denied. Y's bypass permissions
		// let the same actions through, with the click coming back as ALLOW.
		assertEquals(Arrays.asList("drop false DEFAULT", "click false DEFAULT", "click false DEFAULT",
				"drop true DEFAULT", "click false DENY", "place true DEFAULT", "click false ALLOW",
				"drop false DEFAULT", "place false DEFAULT"),
				lines(out.replaceAll(": cancelled|, result|, velocity .*", ""), "drop", "click", "place"));
	}
}

/*
 * Runs org.bukkit.Server's main as a child JVM in an empty temporary folder, types console lines
 * into its standard input and checks the printed output and the plugins/Casino/config.yml left
 * behind. Balances are read only after the process has exited, through config and balance, so they
 * are whatever onDisable last saved.
 */
package com.CalreTo.casino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Drives the stand-in server's console, as a user types, in a temporary folder. */
class MainTest {
	@TempDir
	Path folder;

	private String run(String... lines) throws Exception {
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "org.bukkit.Server")
				.directory(folder.toFile()).redirectErrorStream(true).start();
		// Closing the stream signals end of input, which ends the server's read loop even without
		// a "stop" line. Without it, readAllBytes below would wait forever.
		try (OutputStream in = server.getOutputStream()) {
			in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		// Draining the output before waitFor keeps the child from blocking on a full pipe.
		String output = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		server.waitFor();
		return output;
	}

	private Map<String, Object> config() throws IOException {
		try (FileReader in = new FileReader(new File(folder.toFile(), "plugins/Casino/config.yml"))) {
			return new Yaml().load(in);
		}
	}

	private Object balance(String name) throws IOException {
		// This is the same offline-mode UUID the stub Player builds, so name case matters: "Bob"
		// and "bob" give different keys.
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return ((Map<?, ?>) config().get("playerMoney")).get(uuid.toString());
	}

	@Test
	void loadsFromPluginYmlAndKeepsBalancesBetweenRuns() throws Exception {
		String first = run("op Ann", "Ann /setmoney Ann 500", "stop");
		assertTrue(first.contains("[Casino] Casino has been ENABLED.\n[Ann] You have set Ann's money to $500.\n"
				+ "[Casino] Casino has been DISABLED."), first);
		// A second process in the same folder loads the config.yml that the first saved. This run
		// ends at end of input rather than at "stop".
		assertTrue(run("op Ann", "Ann /cmoney").contains("[Ann] [MONEY] You have $500."));
	}

	@Test
	void cmoneyShowsANewPlayer100ThenTakes10() throws Exception {
		String output = run("op Ann", "Ann /cmoney", "Ann /cmoney");
		assertTrue(output.contains("[Ann] [MONEY] You have $100.\n[Ann] [MONEY] You have $90.\n"), output);
		assertFalse(config().containsKey("palyerMoney"));
	}

	@Test
	void onlyOperatorsCommandsGoThrough() throws Exception {
		String output = run("op Ann", "Bob /cmoney", "Bob /cbronze", "Bob /help", "Ann /cmoney");
		assertTrue(output.contains("[Ann] [MONEY] You have $100."), output);
		assertFalse(output.contains("[Bob]"), output);
		assertNull(balance("Bob"));
	}

	@Test
	void gamesTakeTheStakeAndPayWhatTheySay() throws Exception {
		String[] games = { "cbronze", "csilver", "cgold", "cdeluxe" };
		int[] stakes = { 35, 65, 100, 250 };
		// 34 is one below the smallest stake of 35, so all four games refuse Poor. The check at
		// the end counts those four refusals and the unchanged 34.
		StringBuilder lines = new StringBuilder("op Poor\nPoor /setmoney Poor 34\n");
		for (String game : games) {
			lines.append("op " + game + "\n" + game + " /setmoney " + game + " 100000\n");
			lines.append(("Poor /" + game + "\n") + (game + " /" + game + "\n").repeat(20));
		}
		String output = run(lines.toString());
		for (int i = 0; i < games.length; i++) {
			// Each game's player pays its stake 20 times and then gains every win. For cgold that
			// is 100000 - 20 * 100 = 98000, plus each "You won $N".
			int expected = 100000 - 20 * stakes[i];
			// The match needs that game's own name as the prefix, so Poor's refusals are skipped.
			// Group 1 is null for a loss.
			Matcher played = Pattern.compile("\\[" + games[i] + "\\] \\[[A-Z ]+\\](?:Unfortunately you lost!|You won \\$(\\d+)!)\n").matcher(output);
			int plays = 0;
			for (; played.find(); plays++) {
				expected += played.group(1) == null ? 0 : Integer.parseInt(played.group(1));
			}
			assertEquals(20, plays, output);
			assertEquals(expected, balance(games[i]), games[i]);
		}
		assertEquals(4, output.lines().filter(line -> line.startsWith("[Poor]")
				&& line.endsWith("]You don't have enough money to participate!")).count());
		assertEquals(34, balance("Poor"));
	}

	@Test
	void moneyCommandsChangeAnOnlinePlayersBalance() throws Exception {
		String output = run("op Ann", "Bob /help", "Cat /help", "Ann /givemoney Bob 50", "Ann /removemoney bob 200",
				"Ann /setmoney Cat 7", "Ann /setmoney Cat 0", "Ann /givemoney Cat 0", "Ann /removemoney Cat 0",
				"Ann /givemoney Dan 5", "Ann /givemoney Bob", "Ann /setmoney Cat ten");
		// Because this text must be contiguous, the three zero-amount commands must print nothing.
		// The usage lines come from plugin.yml when onCommand returns false.
		assertTrue(output.contains("[Ann] You have given Bob $50.\n[Ann] You removed bob 200$.\n"
				+ "[Ann] You have set Cat's money to $7.\n[Ann] That player is not online.\n"
				+ "[Ann] /givemoney <player> <amount>\n[Ann] /setmoney <player> <amount>\n"), output);
		// -50 is the 100 a new player is shown, plus 50, minus 200.
		assertEquals(-50, balance("Bob"));
		assertEquals(7, balance("Cat"));
	}

	@Test
	void aSenderThatIsNotAPlayerGetsAnEmptyMessage() {
		List<String> told = new ArrayList<>();
		CommandSender console = new CommandSender() {
			@Override
			public void sendMessage(String message) {
				told.add(message);
			}

			@Override
			public boolean hasPermission(String name) {
				return true;
			}
		};
		// No server runs in this JVM. The sender holds every permission but is not a Player.
		assertTrue(new Main().onCommand(console, new Command("cmoney"), "cmoney", new String[0]));
		assertEquals(List.of(""), told);
	}
}

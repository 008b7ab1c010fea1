/*
 * Drives the plugin end to end against the stub server: before each test a fresh server over a
 * temporary plugins folder loads the plugin and joins an operator. Tests then either type commands
 * as a player and check the replies, or advance the scheduler tick by tick and check what the
 * operator was broadcast. Changes to the settings are checked by parsing config.yml directly, and
 * rewrite swaps in a whole file and reloads it so a test can start from its own settings. Whatever
 * the plugin logs is collected so tests can require that nothing went wrong.
 */
package com.albenor.repeatbroadcast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Each test loads the plugin from the class path, through its plugin.yml, on a fresh server. */
class RepeatBroadcastTest {
	/**
	 * The prefix the plugin starts with, its ampersand codes untranslated; expected sent text
	 * passes it through color first.
	 */
	static final String PREFIX = "&6[&eBroadcast&6] &r";

	/**
	 * JUnit gives each test its own empty folder, so the plugin writes its default config.yml
	 * afresh every time and tests never see each other's edits.
	 */
	@TempDir
	File plugins;
	Server server;
	Player op;
	Path config;
	/** What the plugin logged after it was enabled. */
	List<LogRecord> logged = new ArrayList<>();

	@BeforeEach
	void start() throws Exception {
		server = new Server(plugins);
		// List.add returns true, so as a filter it records every log record and still lets each
		// one through to the usual handlers.
		server.load(getClass().getClassLoader()).getLogger().setFilter(logged::add);
		// An operator passes every permission check in the stub; with echo off its messages stay
		// in received without being printed.
		op = server.join("op", true, false);
		config = plugins.toPath().resolve("RepeatBroadcast/config.yml");
	}

	/** Types the line as the player; answers what the player was sent. */
	List<String> type(Player player, String line) {
		// Counting received before dispatching lets the method return just this command's replies;
		// the copy keeps the result fixed when later messages arrive, since subList is only a
		// view.
		int seen = player.received.size();
		server.dispatch(player, line);
		return new ArrayList<>(player.received.subList(seen, player.received.size()));
	}

	/** Runs the ticks; answers what the operator was sent meanwhile. */
	List<String> tick(int ticks) {
		// Only the operator's messages are read, which is enough because broadcasts go to every
		// joined player.
		int seen = op.received.size();
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
		return new ArrayList<>(op.received.subList(seen, op.received.size()));
	}

	/**
	 * Replaces every ampersand, so each one in an expected string stands for a section sign in
	 * what was actually sent.
	 */
	static String color(String text) {
		return text.replace('&', '\u00a7');
	}

	Map<String, Object> saved() throws IOException {
		return new Yaml().load(Files.readString(config));
	}

	void rewrite(String yaml) throws IOException {
		Files.writeString(config, yaml);
		// Asserting the exact reply stops the test here if the reload fails, rather than later at
		// a confusing broadcast.
		assertEquals(List.of("Successfully reloaded!"), type(op, "rb reload"));
	}

	@Test
	void startWritesConfigThenBroadcastsFromTick120EveryDelay() throws IOException {
		assertEquals(300, saved().get("delay"));
		// The first broadcast comes on tick 120, not after the 300-tick delay: 119 ticks send
		// nothing and the 120th sends the first default message.
		assertEquals(List.of(), tick(119));
		assertEquals(List.of(color(PREFIX + "&aWelcome to the server!")), tick(1));
		assertEquals(List.of(), tick(299));
		assertEquals(1, tick(1).size());
	}

	@Test
	void inOrderDressesWrapsAndSurvivesAShrunkList() throws IOException {
		// A suffix of 'null' adds nothing, and $n in a message stands for a newline, as the second
		// broadcast shows.
		rewrite("delay: 10\nrandom: false\nprefix: 'P&a'\nsuffix: 'null'\nmessages: [a, 'b&c$nd', c]\n");
		assertEquals(List.of(color("P&aa")), tick(120));
		assertEquals(List.of(color("P&ab&c\nd")), tick(10));
		// Thirty ticks at delay 10 give three broadcasts, running past the last message and back
		// round: c, a, b.
		assertEquals(List.of(color("P&ac"), color("P&aa"), color("P&ab&c\nd")), tick(30));
		type(op, "rb remove 2");
		// After b the next position is 2; removing id 2 leaves two messages, so that position is
		// past the end and the rotation starts over at a instead of failing.
		assertEquals(List.of(color("P&aa")), tick(10));
		type(op, "rb remove 0");
		type(op, "rb remove 0");
		// With the list emptied, ticking sends nothing, and the empty logged list shows no task
		// threw.
		assertEquals(List.of(), tick(20));
		assertEquals(List.of(), logged);
	}

	@Test
	void atRandomEachBroadcastIsOneOfTheMessages() throws IOException {
		rewrite("delay: 1\nrandom: true\nprefix: 'null'\nsuffix: ' &a!'\nmessages: [x, y, z]\n");
		List<String> sent = tick(149);
		// Ticks 120 to 149 inclusive make thirty broadcasts at delay 1.
		assertEquals(30, sent.size());
		assertTrue(List.of(color("x &a!"), color("y &a!"), color("z &a!")).containsAll(sent), sent.toString());
		// All thirty picks landing on one of three messages has a chance of 3 in 3^30, so this
		// fails by chance almost never.
		assertTrue(new HashSet<>(sent).size() > 1, sent.toString());
		rewrite("delay: 1\nrandom: true\nprefix: 'null'\nsuffix: 'null'\nmessages: []\n");
		assertEquals(List.of(), tick(5));
		assertEquals(List.of(), logged);
	}

	@Test
	void helpAnswersUnderTheNameAndTheAlias() {
		List<String> help = type(op, "rb");
		// Nine lines of help, the last giving the broadcast usage.
		assertEquals(9, help.size());
		assertTrue(help.get(8).contains("/rb broadcast <id>"));
		// The server strips the leading slash and the alias maps to the same command, so the help
		// is identical.
		assertEquals(help, type(op, "/repeatbroadcast"));
	}

	@Test
	void reloadReadsTheFileAgain() throws IOException {
		rewrite("delay: 5\nrandom: false\nprefix: 'null'\nsuffix: 'null'\nmessages: [edited]\n");
		assertEquals(List.of("edited"), type(op, "rb broadcast 0"));
		List<String> console = new ArrayList<>();
		// A sender that is not a Player, holding every permission, shows reload answers senders
		// other than players.
		server.dispatch(new CommandSender() {
			public void sendMessage(String message) {
				console.add(message);
			}

			public boolean hasPermission(String permission) {
				return true;
			}
		}, "rb reload");
		assertEquals(List.of("Successfully reloaded!"), console);
	}

	@Test
	void addEditRemoveSaveAndShowTheirUsage() throws IOException {
		assertTrue(type(op, "rb add Hello &aworld").get(0).endsWith("Message added!"));
		// The default config holds three messages, so the added one gets id 3.
		assertEquals("Hello &aworld", ((List<?>) saved().get("messages")).get(3));
		assertTrue(type(op, "rb edit 3 Bye now").get(0).endsWith("Message updated!"));
		assertEquals("Bye now", ((List<?>) saved().get("messages")).get(3));
		assertTrue(type(op, "rb remove 0").get(0).endsWith("Message removed!"));
		// Removing id 0 shifts the rest down, leaving the two other defaults and the edited
		// message.
		assertEquals(List.of("&eVote for us every day!$n&7Type /vote to see the sites.", "Have fun!", "Bye now"), saved().get("messages"));
		assertEquals(List.of("Usage: /rb add <message>"), type(op, "rb add"));
		assertEquals(List.of("Usage: /rb remove <id>"), type(op, "rb remove"));
		assertEquals(List.of("Usage: /rb edit <id> <message>"), type(op, "rb edit"));
	}

	@Test
	void listShowsSevenAPageWithTheMessagesIds() {
		for (int i = 3; i < 10; i++) {
			type(op, "rb add m" + i);
		}
		List<String> first = type(op, "rb list");
		assertEquals(color("&6Prefix: " + PREFIX + "&8 | &6Suffix: null"), first.get(0));
		assertEquals(color("&aThere are 10 messages. \u258f Page 1 / 2"), first.get(1));
		// Ten messages at seven a page make two pages; page one holds the prefix line, the count
		// line and seven messages.
		assertEquals(9, first.size());
		assertEquals(color("&90 &aWelcome to the server!"), first.get(2));
		// Ids are list positions, so page two starts at id 7.
		assertEquals(List.of(color("&97 m7"), color("&98 m8"), color("&99 m9")), type(op, "rb list 2").subList(2, 5));
		assertEquals(List.of(color("&eThere are only &f2&e pages!")), type(op, "rb list 3").subList(1, 2));
	}

	@Test
	void prefixAndSuffixAreSavedUsedAndRemovedWithNull() throws IOException {
		assertTrue(type(op, "rb setprefix &1P").get(0).endsWith("Prefix set!"));
		assertTrue(type(op, "rb setsuffix S").get(0).endsWith("Suffix set!"));
		assertEquals("&1P", saved().get("prefix"));
		assertEquals(List.of(color("&1P&aWelcome to the server!S")), tick(120));
		assertTrue(type(op, "rb setprefix null").get(0).endsWith("Prefix removed!"));
		// Another 300 ticks reach the second default message; with the prefix removed only the
		// suffix is added.
		assertEquals(List.of(color("&eVote for us every day!\n&7Type /vote to see the sites.S")), tick(300));
		assertTrue(type(op, "rb setsuffix null").get(0).endsWith("Suffix removed!"));
		// Removing saves the text 'null' rather than deleting the key.
		assertEquals("null", saved().get("prefix"));
		assertEquals("null", saved().get("suffix"));
		assertEquals(List.of("Have fun!"), tick(300));
		assertEquals(1, type(op, "rb setprefix").size());
		assertEquals(1, type(op, "rb setsuffix").size());
	}

	@Test
	void broadcastReachesEveryPlayerAndShowsItsUsage() {
		Player other = server.join("other", false, false);
		String sent = color(PREFIX + "&eVote for us every day!\n&7Type /vote to see the sites.");
		assertEquals(List.of(sent), type(op, "rb broadcast 1"));
		// Other joined with an empty received list, so this shows it got the same broadcast and
		// nothing else.
		assertEquals(List.of(sent), other.received);
		assertEquals("Usage: /rb broadcast <id>", type(op, "rb broadcast").get(0));
	}

	@Test
	void aPlayerWithoutPermissionIsRefused() throws IOException {
		Player guest = server.join("guest", false, false);
		String before = Files.readString(config);
		assertEquals(List.of("You do not have permission 'repeatbroadcast.use'."), type(guest, "rb add spam"));
		assertEquals(List.of("You do not have permission 'repeatbroadcast.use'."), type(guest, "rb setprefix x"));
		// Refused commands leave config.yml byte for byte unchanged.
		assertEquals(before, Files.readString(config));
	}
}

package SolroTo.SChanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

// Each test runs the stand-in server in a temporary folder, as the start command does, with "a" an op and "b" not.
class sChangerTest {
	@TempDir
	Path dir;

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With no lines the input is just "op a", so the server only enables and disables the
		// plug-in.
		String input = "op a\n" + String.join("\n", lines);
		// Server.run returns only after the input ends and onDisable has run, so the captured text
		// is the whole session.
		new Server(new PrintStream(out, true, StandardCharsets.UTF_8)).run(dir.toFile(), new BufferedReader(new StringReader(input)));
		return out.toString(StandardCharsets.UTF_8);
	}

	static void has(String out, String... texts) {
		for (String text : texts) {
			assertTrue(out.contains(text), text + " missing in:\n" + out);
		}
	}

	@Test
	void enablewritesdefaults() throws Exception {
		run();
		Map<String, Map<String, Object>> config = new Yaml().load(Files.readString(dir.resolve("plugins/SChanger/config.yml")));
		// The value of settings.Main-Language is used as the key into the language section, so the
		// messages checked are those of the configured language.
		Map<?, ?> messages = (Map<?, ?>) config.get("language").get(config.get("settings").get("Main-Language"));
		for (String key : "signcreated signnamealreadyexist entersignname signdeleted signdoesnotexist signcodeadd entertext signcdoesnotexist linenumbererror textcolorset nopermission signeditdone".split(" ")) {
			assertTrue(messages.get(key) instanceof String, key);
		}
	}

	@Test
	void help() throws Exception {
		has(run("a /mstsch"), "/mstsch create ", "/mstsch delete ", "/mstsch addt ", "/mstsch addtc", "/mstsch editsign");
	}

	@Test
	void createwritesfreshtemplate() throws Exception {
		// Placing a sign with the template name on line one and its code 0 on line four turns all
		// four lines into the new template's 0 values.
		has(run("a /mstsch create shop", "a place 1 1 1 shop|||0"), "Template shop created.", "sign at 1 1 1: 0|0|0|0");
	}

	@Test
	void deleteremovestemplate() throws Exception {
		// Once the template is deleted, the sign keeps its typed lines and a second delete reports
		// the name as missing.
		has(run("a /mstsch create shop", "a /mstsch delete shop", "a place 1 1 1 shop|||0", "a /mstsch delete shop"),
			"Template shop deleted.", "sign at 1 1 1: shop|||0", "There is no template named shop.");
	}

	@Test
	void addcodesetscode() throws Exception {
		// After addcode sets 42, only a sign ending in 42 is filled, and one with 0 stays as
		// typed.
		has(run("a /mstsch create shop", "a /mstsch addcode shop 42", "a place 1 1 1 shop|||42", "a place 1 1 2 shop|||0"),
			"Code of template shop set.", "sign at 1 1 1: 0|0|0|0", "sign at 1 1 2: shop|||0");
	}

	@Test
	void addttakesnextchatline() throws Exception {
		// The chat line after addt is taken as the template text, so it is not printed as chat,
		// and %^% is expected to come out as /. The next chat line is public again.
		String out = run("a /mstsch create shop", "a /mstsch addt shop 2", "a chat http:%^%%^%x", "a chat hello", "a place 1 1 1 shop|||0");
		has(out, "Type the text in chat.", "Text added successfully!", "a: hello", "sign at 1 1 1: 0|http://x|0|0");
		assertFalse(out.contains("a: http"), out);
	}

	@Test
	void addtcsetslinecolour() throws Exception {
		has(run("a /mstsch create shop", "a /mstsch addtc shop 3 red", "a place 1 1 1 shop|||0"),
			"Line 3 of shop is now red.", "sign at 1 1 1: 0|0|§c0|0");
	}

	@Test
	void placefillssignwithcolours() throws Exception {
		has(run("a /mstsch create shop", "a /mstsch addtc shop 1 dark_gray", "a /mstsch addt shop 1", "a chat (!blue)Shop",
			"a /mstsch addt shop 4", "a chat (!gray)x (!white)y", "a place 1 1 1 shop|q|r|0"),
			"Sign filled from its template.", "sign at 1 1 1: §8§9Shop|0|0|§7x §fy");
	}

	@Test
	void placekeepstypedlineswithoutmatch() throws Exception {
		// Three signs stay unchanged: one with the wrong code (1), one with the wrong name
		// (shops), and one placed by the non-op b.
		has(run("a /mstsch create shop", "a place 1 1 1 shop|x||1", "a place 1 1 2 shops|x||0", "b place 1 1 3 shop|x||0"),
			"sign at 1 1 1: shop|x||1", "sign at 1 1 2: shops|x||0", "sign at 1 1 3: shop|x||0");
	}

	@Test
	void editsignrewritesclickedline() throws Exception {
		String out = run("a place 1 1 1 w|x|y|z", "a /mstsch editsign 2 gold", "a chat first", "a chat new%^%text",
			"a click 5 5 5", "a click 1 1 1", "a chat after");
		has(out, "Type the text in chat.", "Text added to the memory", "Please Click a sign", "sign at 1 1 1: w|§6new/text|y|z", "a: after");
		assertFalse(out.contains("a: first"), out);
	}

	@Test
	void editsignnullblanksline() throws Exception {
		has(run("a place 1 1 1 w|x|y|z", "a /mstsch editsign 4 none", "a chat gone %null%", "a click 1 1 1"), "sign at 1 1 1: w|x|y|\n");
	}

	@Test
	void nopermissionchangesnothing() throws Exception {
		// The op can still create shop afterwards, which shows that b's refused create left no
		// template behind.
		has(run("b /mstsch create shop", "b /mstsch", "a /mstsch create shop"), "You have no permission.", "Template shop created.");
		List<String> console = new ArrayList<>();
		// A lambda serves as a console CommandSender; the plug-in must still answer true for it.
		assertTrue(new sChanger().onCommand(console::add, new Command("mstsch"), "mstsch", new String[0]));
		has(console.toString(), "Only players can use this command.");
	}

	@Test
	void templateslastacrossrestart() throws Exception {
		// This first run must save the template so that the fresh server below finds it.
		run("a /mstsch create shop", "a /mstsch addcode shop 7", "a /mstsch addtc shop 2 blue", "a /mstsch addt shop 2", "a chat Hi");
		has(run("a place 1 1 1 shop|||7"), "sign at 1 1 1: 0|§9Hi|0|0");
	}

	@Test
	void commandsreporteachmistake() throws Exception {
		String out = run("a /mstsch create shop", "a /mstsch create shop", "a /mstsch delete nope", "a /mstsch addcode nope 1",
			"a /mstsch addt nope 1", "a /mstsch addtc nope 1 red", "a /mstsch addtc shop 1 pink", "a /mstsch editsign 5 red",
			"a /mstsch editsign 1 pink", "a /mstsch create", "a /mstsch addt shop x", "a chat still public", "a click 1 1 1");
		has(out, "Enter a template name.", "A template named shop already exists.", "There is no template named nope.", "There is no colour named pink.",
			"The line must be 1 to 4.", "a: still public");
		// Splitting counts occurrences as pieces minus one: delete, addcode, addt and addtc each
		// name nope, giving 4.
		assertEquals(4, out.split("no template named nope").length - 1, out);
		assertEquals(2, out.split("no colour named pink").length - 1, out);
		// Neither failed editsign nor addt with a bad line number may leave the player in a chat
		// or click step.
		assertFalse(out.contains("Please Click a sign"), out);
	}

	// SignColorCheck must accept exactly the names that ColorSelect maps.
	@Test
	void everycolournamegivesitscode() throws Exception {
		// The names are paired by index with the characters of codes; the last name, none, lies
		// past the end of codes and so expects no prefix.
		String[] names = "red green reset blue black gold aqua dark_aqua dark_gray dark_green dark_red dark_purple yellow white gray underline light_purple italic obfuscated bold strikethrough none".split(" ");
		String codes = "car906b38245ef7ndoklm";
		StringBuilder in = new StringBuilder("a /mstsch create shop");
		for (int i = 0; i < names.length; i++) {
			in.append("\na /mstsch addtc shop 1 ").append(names[i]).append("\na place ").append(i).append(" 0 0 shop|||0");
		}
		String out = run(in.toString());
		for (int i = 0; i < names.length; i++) {
			// Requiring "0|" right after the prefix ensures that only the one code precedes the
			// template's 0.
			has(out, "sign at " + i + " 0 0: " + (i < codes.length() ? "§" + codes.charAt(i) : "") + "0|");
		}
	}
}

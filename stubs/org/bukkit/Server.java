// Stand-in for the game server: loads the plug-in that plugin.yml names and turns typed lines into
// players' commands, chat, sign placing and clicks (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<>();
	private final PrintStream out;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		new Server(out).run(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	// Runs the plug-in found by plugin.yml, with its data folder plugins/<name>/ under dir, until "stop" or the input's end.
	public void run(File dir, BufferedReader in) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(dir, "plugins/" + description.get("name"));
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 6);
			try {
				Player player = players.computeIfAbsent(words[words[0].equals("op") ? 1 : 0], name -> new Player(name, out));
				if (words[0].equals("op")) {
					player.op = true;
				} else if (words[1].startsWith("/") && commands.containsKey(words[1].substring(1))) {
					String[] args = line.split(" ");
					// The result of onCommand is dropped here, whereas Bukkit sends the command's
					// usage to the sender when it is false.
					plugin.onCommand(player, new Command(words[1].substring(1)), words[1].substring(1), Arrays.copyOfRange(args, 2, args.length));
				} else if (words[1].equals("chat")) {
					// The chat event runs on the thread reading input, while Bukkit fires
					// AsyncPlayerChatEvent for player chat off the main thread.
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line.split(" ", 3)[2]);
					pluginManager.callEvent(event);
					if (!event.isCancelled()) {
						out.println(player.getName() + ": " + event.getMessage());
					}
				} else if (words[1].equals("place") || words[1].equals("click")) {
					Block block = world.getBlockAt(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
					if (words[1].equals("place")) {
						String[] lines = Arrays.copyOf((words[5] + "|||").split("\\|", -1), 4);
						// The event fires before the block becomes a sign post; in Bukkit the sign
						// block is already placed when SignChangeEvent is called.
						pluginManager.callEvent(new SignChangeEvent(player, lines));
						block.typeId = 63;
						block.lines = lines;
					} else {
						pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
					}
					if (block.getTypeId() == 63) {
						out.println("sign at " + words[2] + " " + words[3] + " " + words[4] + ": " + String.join("|", block.lines));
					}
				} else {
					out.println("Unknown command or action: " + line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
	}
}

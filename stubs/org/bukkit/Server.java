// Stand-in for the Bukkit API's Server and for a Minecraft server: run in the server's folder, it loads
// the plug-in that plugin.yml names and reads console lines: "op NAME", "NAME /command args..." and "stop".
// A command whose onCommand returns false shows its usage from plugin.yml.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	/**
	 * This looks up only an exact name, ignoring case, among those who have sent a console line,
	 * and never drops anyone. Bukkit's getPlayer also accepts a unique name prefix, among online
	 * players only.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server();
		Bukkit.setServer(server);
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init((String) description.get("name"));
		plugin.onEnable();
		Set<String> operators = new HashSet<>();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			String[] words = line.trim().split("\\s+");
			if (words.length < 2) {
				continue;
			}
			if (words[0].equals("op")) {
				operators.add(words[1].toLowerCase());
				continue;
			}
			Player player = server.players.computeIfAbsent(words[0].toLowerCase(), key -> new Player(words[0], operators));
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player);
			server.pluginManager.callEvent(event);
			if (event.isCancelled()) {
				continue;
			}
			String label = words[1].replaceFirst("^/", "");
			if (!commands.containsKey(label.toLowerCase())) {
				player.sendMessage("Unknown command.");
				continue;
			}
			try {
				if (!plugin.onCommand(player, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, 2, words.length))) {
					player.sendMessage(((Map<?, ?>) commands.get(label.toLowerCase())).get("usage").toString().replace("<command>", label));
				}
			} catch (Exception e) {
				e.printStackTrace();
				player.sendMessage("An internal error occurred while attempting to perform this command.");
			}
		}
		plugin.onDisable();
	}
}

// Stand-in for the game server (which can't be had here): it loads the plug-in named in plugin.yml,
// hands it events, commands and ticks from typed lines, and prints each thing it does for the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit's Server, which is an interface the game implements, this is a class that makes a
 * world named world, enables the plug-in named in plugin.yml and turns typed lines into events,
 * commands and ticks; a line that throws prints an error line instead of stopping.
 */
public class Server {
	final Map<String, World> worlds = new HashMap<>();
	final World world = world("world");
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Command> commands = new HashMap<>();
	private final CommandSender console = message -> System.out.println("[console] " + message);

	/** Starts with its folder at folder and enables the plug-in. */
	public Server(File folder) throws ReflectiveOperationException {
		// Bukkit.setServer refuses a second server, but here each new Server simply replaces the
		// last one, which lets a test build a second Server on the same folder.
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		for (Object label : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) label, new Command());
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins" + File.separator + description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Runs one typed line; see the README for the lines. */
	public void type(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				List<String> permissions = Arrays.asList(words).subList(2, words.length);
				Player joined = new Player(words[1], permissions.contains("op"), permissions);
				joined.teleport(new Location(world, 0.5, 64, 0.5));
				players.put(words[1], joined);
				pluginManager.callEvent(new PlayerJoinEvent(joined));
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
				players.remove(words[1]);
				break;
			case "move":
				Player mover = player(words[1]);
				mover.teleport(location(words.length > 5 ? world(words[5]) : mover.getWorld(), words, 2));
				pluginManager.callEvent(new PlayerMoveEvent(mover));
				break;
			case "tick":
				scheduler.tick(Long.parseLong(words[1]));
				break;
			case "sign":
				Block block = location(player(words[1]).getWorld(), words, 2).getBlock();
				String[] lines = Arrays.copyOf((line.trim().split(" +", 6)[5] + "|||").split("\\|", -1), 4);
				SignChangeEvent change = new SignChangeEvent(block, player(words[1]), lines);
				pluginManager.callEvent(change);
				if (change.isCancelled()) {
					System.out.println("sign cancelled");
					break;
				}
				block.setType(Material.SIGN_POST);
				block.setState(new Sign(lines));
				System.out.println("sign placed at " + block + ": " + String.join("|", lines));
				break;
			case "break":
				block = location(player(words[1]).getWorld(), words, 2).getBlock();
				pluginManager.callEvent(new BlockBreakEvent(block));
				block.setType(Material.AIR);
				System.out.println("block broken at " + block);
				break;
			case "target":
				String kind = words[1];
				Location spot = location(player(words[5]).getWorld(), words, 2);
				Entity mob = spot.getWorld().spawn(spot, Class.forName("org.bukkit.entity." + kind.substring(0, 1).toUpperCase() + kind.substring(1)).asSubclass(Entity.class));
				EntityTargetEvent target = new EntityTargetEvent(mob, EntityTargetEvent.TargetReason.valueOf(words.length > 6 ? words[6] : "CLOSEST_PLAYER"));
				pluginManager.callEvent(target);
				System.out.println(target.isCancelled() ? mob + "'s targeting cancelled" : mob + " targets " + words[5]);
				break;
			default:
				CommandSender sender = words[0].startsWith("/") ? console : player(words[0]);
				int at = sender == console ? 0 : 1;
				String label = words[at].substring(1);
				Command command = commands.get(label);
				if (command == null) System.out.println("unknown command /" + label);
				else command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
			}
		} catch (Exception e) {
			System.out.println("error: " + e);
		}
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	/** A world that is named for the first time is made. */
	World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	private Location location(World world, String[] words, int from) {
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}

	/** The server's folder is the current one; lines are read until the input ends. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) server.type(line);
	}
}

// Stand-in for the game's server: loads a plugin jar, then lets a person act as players by typed lines.
// No game is run: no blocks, no game commands; it only fires the events and commands that the lines name.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
	private static final String LINES = "Lines: <player> join [world] | <player> op | <player> /<command> [args] | "
			+ "<player> left|right|break <x> <y> <z> | <player> move <x> <y> <z> [world] | <player> quit | console <command> [args]";

	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private final Set<String> operators = new HashSet<String>();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "console";
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}
	};

	/** A server whose plugins keep their data under folder/plugins; the world "world" is loaded. */
	public StandInServer(File folder) {
		this.folder = folder;
		world("world");
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Usage: java -jar bukkit-stand-in-1.0.jar <plugin jar>");
			return;
		}
		StandInServer server = new StandInServer(new File("."));
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
		System.out.println(LINES);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.run(line);
		}
		server.stop();
	}

	/** Reads plugin.yml through the loader, creates the plugin's main class and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Carries out one typed line. */
	public void run(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].equals("console")) {
				dispatchCommand(console, line.trim().substring("console".length()));
			} else if (words[1].equals("join")) {
				players.put(words[0], new StandInPlayer(words[0], new Location(world(words.length > 2 ? words[2] : "world"), 0, 64, 0)));
			} else if (!players.containsKey(words[0])) {
				System.out.println("[server] " + words[0] + " is not online");
			} else {
				act(players.get(words[0]), words, line);
			}
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			System.out.println(LINES);
		}
	}

	private void act(StandInPlayer player, String[] words, String line) {
		if (words[1].startsWith("/")) {
			dispatchCommand(player, line.substring(line.indexOf('/') + 1));
		} else if (words[1].equals("op")) {
			operators.add(player.getName());
		} else if (words[1].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(player.getName());
		} else if (words[1].equals("move")) {
			// The player stands at the new place when the event is fired, where a real server
			// fires it a step before; the plugin reads the player's location.
			Location from = player.location;
			World world = words.length > 5 ? world(words[5]) : from.getWorld();
			player.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			pluginManager.callEvent(new PlayerMoveEvent(player, from, player.location));
		} else {
			Block block = new Block(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			if (words[1].equals("break")) {
				BlockBreakEvent event = new BlockBreakEvent(block, player);
				pluginManager.callEvent(event);
				System.out.println("[server] " + player.getName() + (event.isCancelled() ? " was stopped from breaking " : " broke ") + words[2] + " " + words[3] + " " + words[4]);
			} else {
				Action action = Action.valueOf(words[1].toUpperCase() + "_CLICK_BLOCK");
				pluginManager.callEvent(new PlayerInteractEvent(player, action, block, EquipmentSlot.HAND));
			}
		}
	}

	/** Quits every player, as a server does when it stops. */
	public void stop() {
		for (String name : players.keySet().toArray(new String[0])) {
			run(name + " quit");
		}
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, worldName -> () -> worldName);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** A plugin's command goes to its executor; any other line is only printed, as no game commands are rebuilt. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
			if (command != null && command.getExecutor() != null) {
				try {
					if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
							&& command.getUsage() != null) {
						sender.sendMessage(command.getUsage().replace("<command>", words[0]));
					}
				} catch (RuntimeException e) {
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
				return true;
			}
		}
		System.out.println("[server] " + sender.getName() + " ran: " + commandLine.trim());
		return true;
	}

	private class StandInPlayer implements Player {
		private final String name;
		private final PlayerInventory inventory = new PlayerInventory();
		private Location location;

		StandInPlayer(String name, Location location) {
			this.name = name;
			this.location = location;
		}

		@Override
		public String getName() {
			return name;
		}

		/** The same for the same name, as for a server that does not ask the game's sign-in service. */
		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public World getWorld() {
			return location.getWorld();
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public PlayerInventory getInventory() {
			return inventory;
		}

		/** Operators have every permission; others none, as for a permission that no plugin declares. */
		@Override
		public boolean hasPermission(String permission) {
			return operators.contains(name);
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}

		@Override
		public void playSound(Location location, Sound sound, float volume, float pitch) {
			System.out.println("[" + name + "] sound " + sound.name());
		}
	}
}

// Stand-in for the Bukkit API: the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private PluginDescriptionFile description;
	private File dataFolder;
	private YamlConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Called by the server before onEnable. */
	public final void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.dataFolder = dataFolder;
		for (Map.Entry<String, String> command : description.getCommands().entrySet()) {
			commands.put(command.getKey(), new PluginCommand(command.getKey(), command.getValue()));
		}
	}

	public void onEnable() {
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** Null for a command that plugin.yml does not declare. */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads config.yml from the data folder, or the jar's own while none is saved there. */
	public void reloadConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			config = YamlConfiguration.loadConfiguration(file);
			return;
		}
		config = new YamlConfiguration();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (in != null) {
				config = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** Copies the jar's resource into the data folder; an existing file is kept unless replace is set. */
	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
			if (in == null) {
				throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
			}
			if (replace || !out.exists()) {
				out.getParentFile().mkdirs();
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			System.out.println("Could not save " + out + ": " + e);
		}
	}
}

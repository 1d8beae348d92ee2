// Stand-in for the Bukkit API: what a plugin's plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
	private final String name, main, version;
	private final Map<String, String> commands = new LinkedHashMap<String, String>();

	public PluginDescriptionFile(InputStream stream) {
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
		// A missing name, main or version gives null in this stub, unlike Bukkit, which throws
		// InvalidDescriptionException.
		name = yaml.getString("name");
		main = yaml.getString("main");
		version = yaml.getString("version");
		YamlConfiguration section = yaml.getConfigurationSection("commands");
		if (section != null) {
			for (String command : section.getKeys(false)) {
				commands.put(command.toLowerCase(), section.getString(command + ".usage"));
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getMain() {
		return main;
	}

	public String getVersion() {
		return version;
	}

	/** Each declared command with its usage text, null where none is declared. */
	public Map<String, String> getCommands() {
		return commands;
	}
}

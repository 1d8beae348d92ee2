// Stand-in for the Bukkit API: the options of a YamlConfiguration; no defaults are ever copied here.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
	public boolean copyDefaults() {
		return false;
	}
}

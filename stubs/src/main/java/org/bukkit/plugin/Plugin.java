// Stand-in for the Bukkit API: a plugin as the server and other plugins see it.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	String getName();

	File getDataFolder();
}

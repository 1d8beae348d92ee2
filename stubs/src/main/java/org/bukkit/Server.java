// Stand-in for the Bukkit API: what a server offers to plugins.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	CommandSender getConsoleSender();

	/** Null when no world of that name is loaded. */
	World getWorld(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine);
}

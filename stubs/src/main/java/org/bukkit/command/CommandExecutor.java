// Stand-in for the Bukkit API: what runs a plugin's command.
package org.bukkit.command;

public interface CommandExecutor {
	/** False makes the server send the command's usage, when one is declared. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

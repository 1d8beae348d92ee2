// Stand-in for the Bukkit API: a command that the server knows.
package org.bukkit.command;

public abstract class Command {
	private final String name;
	private final String usage;

	protected Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	/** Null when the descriptor declares none. */
	public String getUsage() {
		return usage;
	}
}

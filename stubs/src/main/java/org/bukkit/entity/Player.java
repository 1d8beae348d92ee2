// Stand-in for the Bukkit API: a player on the server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	UUID getUniqueId();

	World getWorld();

	Location getLocation();

	PlayerInventory getInventory();

	boolean hasPermission(String name);

	void playSound(Location location, Sound sound, float volume, float pitch);
}

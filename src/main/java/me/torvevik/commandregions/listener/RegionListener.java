/*
 * Runs enter and leave actions for cached regions as players move. On each move event it checks
 * every region from FileHandler; when the player is inside and that region's name is not yet in
 * their PlayerData entered set, it sends the enter message, runs console then player commands,
 * records the entry and plays the sound. When the player is outside a region still in the set, it
 * does the same with the leave settings and removes the name. The entered set is the state that
 * stops these actions from repeating on every small move.
 */
package me.torvevik.commandregions.listener;

import me.torvevik.commandregions.CommandRegionPlugin;
import me.torvevik.commandregions.playerdata.PlayerData;
import me.torvevik.commandregions.regions.Region;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class RegionListener implements Listener {
	//If a player is in the region's boundaries and has not triggered region enter commands yet.
	// - trigger the commands.
	private CommandRegionPlugin main;
	
	public RegionListener(CommandRegionPlugin main) {
		this.main = main;
	}
	
	@EventHandler
	public void onRegionEnter(PlayerMoveEvent e) {
		try {
			Player player = e.getPlayer();
			for(String regionName : main.getFileHandler().getRegionData().keySet()) {
				Region region = main.getFileHandler().getRegionData().get(regionName);
			// Both the boundary check and the world name must match for the enter branch; a player
			// whose coordinates fall inside but whose world name differs gets neither enter nor
			// leave handling on this move.
			if(region.contains(player.getLocation())) {
				if(player.getWorld().getName().equals(region.getWorldName())) {
					if(!PlayerData.instanceOf(player).getEntered().contains(regionName)) {
						// The literal "NONE" in the file switches the message off.
						if(!region.getOnEnterMessage().equals("NONE")) {
							// For example, "&aWelcome to %regionname%" in region "spawn" becomes a
							// green "Welcome to spawn".
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', region.getOnEnterMessage().replace("%regionname%", regionName)).replace("%player%", player.getName()));
						}
						for(String command : region.getConsoleEnterCommand()) {
							if(!command.equals("NONE")) {
								// Console commands run with the console's rights, while the loop
								// below runs commands as the player, so those are limited by the
								// player's own permissions.
								Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), command.replace("%regionname%", regionName).replace("%player%", player.getName()));
							}
						}
					
						for(String command : region.getPlayerEnterCommand()) {
							if(!command.equals("NONE")) {
								Bukkit.dispatchCommand(player, command.replace("%regionname%", regionName).replace("%player%", player.getName()));
								
							}
						}
						// The region is marked as entered before the sound plays, so a bad sound
						// name only logs a warning and does not make the enter actions repeat.
						PlayerData.instanceOf(player).getEntered().add(regionName);
						
						if(!region.getOnEnterSound().equals("NONE")) {
							try {
							// Sound.valueOf throws IllegalArgumentException for names the server
							// version lacks, which the catch reports on the console.
							player.playSound(player.getLocation(), Sound.valueOf(region.getOnEnterSound()), 1.0f, 1.0f);
							}catch(IllegalArgumentException soundNotFound) {
								System.out.println(ChatColor.GOLD + "COMMAND REGIONS \u2192 " + ChatColor.YELLOW + "Sound - " + "\"" + ChatColor.GOLD + region.getOnEnterSound() + ChatColor.YELLOW  + "\" is unable to play - Please check whether the sound name is correct for your current server's version!");
							}
						}
					}
				}
			}else {
				if(PlayerData.instanceOf(player).getEntered().contains(regionName)) {
					if(!region.getOnLeaveMessage().equals("NONE")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', region.getOnLeaveMessage().replace("%regionname%", regionName)).replace("%player%", player.getName()));
					}
					for(String command : region.getConsoleLeaveCommand() ) {
						if(!command.equals("NONE")) {
							Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), command.replace("%regionname%", regionName).replace("%player%", player.getName()));
						}
					}
					
					for(String command : region.getPlayerLeaveCommand() ) {
						if(!command.equals("NONE")) {
							Bukkit.dispatchCommand(player, command.replace("%regionname%", regionName).replace("%player%", player.getName()));
						}
					}
					// Removing the name lets the enter actions fire again the next time the player
					// comes inside.
					PlayerData.instanceOf(player).getEntered().remove(regionName);
					
					
					if(!region.getOnLeaveSound().equals("NONE")) {
						try {
						player.playSound(player.getLocation(), Sound.valueOf(region.getOnLeaveSound()) , 1.0f, 1.0f );
						}catch(IllegalArgumentException soundNotFound) {
							System.out.println(ChatColor.GOLD + "COMMAND REGIONS \u2192 " + ChatColor.YELLOW +"Sound - " + "\"" + ChatColor.GOLD + region.getOnLeaveSound() + "\" is not able to play - Please check whether the sound name is correct for your current server's version!");
						}
					}
				}
			}
		}
		}catch(NullPointerException npe) {
			//Missing region or player data silently ends the check for this move.
			return;
		}
		
	}
	


}

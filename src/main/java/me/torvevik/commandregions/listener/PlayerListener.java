package me.torvevik.commandregions.listener;

import me.torvevik.commandregions.playerdata.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
	
	//Removes the player's data when they leave the server so it does not stay in memory.
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		PlayerData.instanceOf(player).remove();
	}

}

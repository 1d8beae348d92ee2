/*
 * Turns the configured wand into a region corner selector: while it is held it cancels block
 * breaking, and a left or right click on a block stores corner 1 or corner 2 in the player's
 * PlayerData, then sends a confirmation. The wand is recognised by equality with the stack cached
 * in FileHandler, so name, lore and amount must all match.
 */
package me.torvevik.commandregions.listener;

import me.torvevik.commandregions.CommandRegionPlugin;
import me.torvevik.commandregions.playerdata.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class WandSelector implements Listener {
	
	private CommandRegionPlugin main;
	
	public WandSelector(CommandRegionPlugin main) {
		this.main = main;
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		try {
		// Cancelling the break keeps the left click that selects corner 1 from also destroying the
		// block.
		if(player.getInventory().getItemInHand().equals(main.getFileHandler().getWand())) {
			e.setCancelled(true);
		}
		}catch(NullPointerException npe) {
			return;
		}
	}
	

	@EventHandler
	public void onSelect(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		try {
		if(player.getInventory().getItemInHand().equals(main.getFileHandler().getWand())) {
			
			boolean mainHand;
			
			try {
				//Ignore the off hand so a selection is not handled twice.
			mainHand = (e.getHand() != EquipmentSlot.OFF_HAND);	
			}catch(NoSuchMethodError olderVersion) {
				//Servers without PlayerInteractEvent#getHand only have one hand.
				mainHand = true;
			}
			if(mainHand) {
			Action action = e.getAction();
			// getClickedBlock is null for clicks in the air, so those clicks end in the
			// NullPointerException catch and select nothing.
			int x = e.getClickedBlock().getX();
			int y = e.getClickedBlock().getY();
			int z = e.getClickedBlock().getZ();
			
			// Stays null for any action other than a block click; replace with a null argument
			// then throws, the catch ends the handler, and no message is sent.
			String locationNumber = null;
			
			if(action.equals(Action.RIGHT_CLICK_BLOCK)) {
				Location location = new Location(player.getWorld(), x, y, z);
				PlayerData.instanceOf(player).setLocation2(location);
				locationNumber = "2";
			}else if(action.equals(Action.LEFT_CLICK_BLOCK)) {
				Location location = new Location(player.getWorld(), x, y, z);
				PlayerData.instanceOf(player).setLocation1(location);
				locationNumber = "1";
			}
			
			// For a right click on the block at 10, 64, -5 the placeholders become %number% 2, %x%
			// 10, %y% 64 and %z% -5.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getFileHandler().getLocationSelectedMessage().replace("%number%", locationNumber)).replace("%x%", String.valueOf(x)).replace("%y%", String.valueOf(y)).replace("%z%", String.valueOf(z)));
		}
		}
		}catch(NullPointerException npe) {
			return;
		}
	}
	

}

/*
 * Loads the plugin's texts, region definitions and selector wand into memory so listeners and
 * commands read fields instead of the files. It reads through the plugin's FileManager, which must
 * already have loaded lang.yml and regions.yml before the constructor runs, because the
 * constructor calls cache() at once. Each message except the list layout and help lines gets the
 * configured prefix in front of it. FileManager.reloadConfigs re-reads the files and then calls
 * cache() again, which replaces every field and rebuilds the region map, so getters return the new
 * values after a reload.
 */
package me.torvevik.commandregions.filemanager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvevik.commandregions.CommandRegionPlugin;
import me.torvevik.commandregions.regions.Region;
import me.torvevik.commandregions.util.ItemBuilderUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FileHandler {
	
	//Private fields
	private CommandRegionPlugin main;
	/**
	 * Keyed by the region's name under "regions" in regions.yml. cache() clears this map and fills
	 * it again, so a region gone from the file is dropped.
	 */
	private Map<String, Region> regionData = new HashMap<String, Region>();
	
	//Items
	private ItemStack wand;
	
	//All the cached messages by the plugin.
	private String locationSelectedMessage;
	private String wandAddedMessage;
	private String regionCreationSuccessfulMessage;
	private String regionCreationNotSuccessfulMessage;
	private String invalidUsageMessage;
	private String regionAlreadyExistsMessage;
	private String reloadedMessage;
	private String prefix;
	private String regionDeletionNotSuccessfulMessage;
	private String regionDeletionSuccessfulMessage;
	private String regionNotSpecifiedMessage;
	private String listLayoutMessage;
	private String noPermissionsMessage;
	private String regionRelocatedMessage;
	
	private List<String> helpMessage;
	
	public FileHandler(CommandRegionPlugin main) {
		this.main = main;
		cache();
	}
	
	//Caches the messages, the regions and the wand from the loaded files.
	public void cache() {
		// The prefix is read first because every message below except listLayout and helpMessage
		// is built as prefix plus text; if a key is absent and getString yields null, Java string
		// concatenation puts the word "null" into the message.
		this.prefix = main.getFileManager().getMessageData().getString("messages.prefix");
		
		this.locationSelectedMessage = prefix + main.getFileManager().getMessageData().getString("messages.locationSelected");
		this.regionRelocatedMessage = prefix + main.getFileManager().getMessageData().getString("messages.regionRelocated");
		this.noPermissionsMessage = prefix + main.getFileManager().getMessageData().getString("messages.noPermissions");
		// No prefix here, since this text is a layout line for the region list rather than a
		// message on its own.
		this.listLayoutMessage = main.getFileManager().getMessageData().getString("messages.listLayout");
		this.regionNotSpecifiedMessage = prefix + main.getFileManager().getMessageData().getString("messages.regionNotSpecified");
		this.wandAddedMessage = prefix + main.getFileManager().getMessageData().getString("messages.wandAdded");
		this.regionCreationSuccessfulMessage = prefix + main.getFileManager().getMessageData().getString("messages.regionCreationSuccessful");
		this.regionCreationNotSuccessfulMessage = prefix + main.getFileManager().getMessageData().getString("messages.regionCreationNotSuccessful");
		this.regionDeletionNotSuccessfulMessage = prefix + main.getFileManager().getMessageData().getString("messages.regionDeletionNotSuccessful");
		this.regionDeletionSuccessfulMessage = prefix + main.getFileManager().getMessageData().getString("messages.regionDeletionSuccessful");
		this.invalidUsageMessage = prefix + main.getFileManager().getMessageData().getString("messages.invalidUsage");
		this.regionAlreadyExistsMessage = prefix + main.getFileManager().getMessageData().getString("messages.regionAlreadyExists");
		this.reloadedMessage = prefix + main.getFileManager().getMessageData().getString("messages.reloaded");
		this.helpMessage = main.getFileManager().getMessageData().getStringList("messages.helpMessage");
		
		
		// Emptying the map before the loop is what makes removed regions disappear on a reload;
		// without it, stale entries would keep firing enter and leave actions.
		regionData.clear();
		// getKeys(false) returns only the direct children of "regions", so each key is one region
		// name and the nested locations, commands, messages and sounds are read by building paths
		// from it; the "regions" section must exist for this call chain to work.
		for(String regionName : main.getFileManager().getRegions().getConfigurationSection("regions").getKeys(false)) {
			String worldName = main.getFileManager().getRegions().getString("regions." + regionName + ".worldName");
			// Bukkit.getWorld returns null when no loaded world has that name, so a region whose
			// world is not loaded is still built, just with a null world; the name is kept
			// separately on the next lines for comparison.
			Location location1 = new Location(Bukkit.getWorld(worldName), main.getFileManager().getRegions().getDouble("regions." + regionName + ".locations.1.x"), main.getFileManager().getRegions().getDouble("regions." + regionName + ".locations.1.y"), main.getFileManager().getRegions().getDouble("regions." + regionName + ".locations.1.z"));
			Location location2 = new Location(Bukkit.getWorld(worldName), main.getFileManager().getRegions().getDouble("regions." + regionName + ".locations.2.x"), main.getFileManager().getRegions().getDouble("regions." + regionName + ".locations.2.y"), main.getFileManager().getRegions().getDouble("regions." + regionName + ".locations.2.z"));

			Region region = new Region(Bukkit.getWorld(worldName), location1, location2);
			// RegionListener compares the player's world name against this string, not against the
			// World object.
			region.setWorldName(worldName);
			// Each command field is one string with commands joined by "; "; for example "say hi;
			// give %player% dirt 1" becomes two commands, "say hi" and "give %player% dirt 1",
			// while "NONE" becomes a one-element array that the listener skips.
			region.setConsoleEnterCommand(main.getFileManager().getRegions().getString("regions." + regionName + ".commands.consoleEnterCommand").split("; "));
			region.setPlayerEnterCommand(main.getFileManager().getRegions().getString("regions." + regionName + ".commands.playerEnterCommand").split("; "));

			region.setConsoleLeaveCommand(main.getFileManager().getRegions().getString("regions." + regionName + ".commands.consoleLeaveCommand").split("; "));
			region.setPlayerLeaveCommand(main.getFileManager().getRegions().getString("regions." + regionName + ".commands.playerLeaveCommand").split("; "));

			// Messages and sounds are stored raw; placeholders and colour codes are resolved by
			// the listener, and the text "NONE" turns each one off.
			region.setOnEnterMessage(main.getFileManager().getRegions().getString("regions." + regionName + ".messages.onEnter"));
			region.setOnLeaveMessage(main.getFileManager().getRegions().getString("regions." + regionName + ".messages.onLeave"));

			region.setOnLeaveSound(main.getFileManager().getRegions().getString("regions." + regionName + ".sounds.onLeave"));
			region.setOnEnterSound(main.getFileManager().getRegions().getString("regions." + regionName + ".sounds.onEnter"));
			regionData.put(regionName, region);
		}
		
		// Material.valueOf throws IllegalArgumentException for a name the running server does not
		// know, which the catch turns into a stone wand plus a console warning.
		try {
			// WandSelector recognises the wand with ItemStack.equals against this exact stack, so
			// changing the name, lore or amount of 1 here changes which held items count as the
			// wand.
			this.wand = new ItemBuilderUtil(Material.valueOf(main.getConfig().getString("settings.wand")), "&6&lREGION SELECTOR", 1).setLore("", ChatColor.YELLOW + "\u25ba " + ChatColor.GRAY + "LEFT-CLICK to select " + ChatColor.GOLD + "pos1", ChatColor.YELLOW + "\u25ba " + ChatColor.GRAY + "RIGHT-CLICK to select " + ChatColor.GOLD + "pos2").build();
		}catch(IllegalArgumentException itemNotFound) {
			this.wand = new ItemBuilderUtil(Material.STONE, "&6&lREGION SELECTOR", 1).setLore("", ChatColor.YELLOW + "\u25ba " + ChatColor.GRAY + "LEFT-CLICK to select " + ChatColor.GOLD + "pos1", ChatColor.YELLOW + "\u25ba " + ChatColor.GRAY + "RIGHT-CLICK to select " + ChatColor.GOLD + "pos2").build();
			System.out.println(ChatColor.GOLD + "COMMAND REGIONS \u2192 " + ChatColor.YELLOW + "The Wand Selector's material is unknown. - Please check again if the material specified exists in your current server's version.");
		}
	}
	
	/**
	 * Returns the live map rather than a copy, so any change a caller makes is seen by the region
	 * listener on the next move.
	 */
	public Map<String, Region> getRegionData(){
		return regionData;
	}
	
	public ItemStack getWand() {
		return wand;
	}
	
	public String getLocationSelectedMessage() {
		return this.locationSelectedMessage;
	}
	

	public String getWandAddedMessage() {
		return wandAddedMessage;
	}


	public String getRegionCreationSuccessfulMessage() {
		return regionCreationSuccessfulMessage;
	}


	public String getRegionCreationNotSuccessfulMessage() {
		return regionCreationNotSuccessfulMessage;
	}


	public String getInvalidUsageMessage() {
		return invalidUsageMessage;
	}


	public String getRegionAlreadyExistsMessage() {
		return regionAlreadyExistsMessage;
	}


	public String getReloadedMessage() {
		return reloadedMessage;
	}


	/**
	 * The bare prefix, for callers that build their own messages and need to add it themselves.
	 */
	public String getPrefix() {
		return prefix;
	}


	public String getRegionDeletionNotSuccessfulMessage() {
		return regionDeletionNotSuccessfulMessage;
	}


	public String getRegionDeletionSuccessfulMessage() {
		return regionDeletionSuccessfulMessage;
	}


	public String getRegionNotSpecifiedMessage() {
		return regionNotSpecifiedMessage;
	}


	public String getListLayoutMessage() {
		return listLayoutMessage;
	}


	public String getNoPermissionsMessage() {
		return noPermissionsMessage;
	}


	public String getRegionRelocatedMessage() {
		return regionRelocatedMessage;
	}
	
	/**
	 * Lines come back without the prefix, one list entry per line.
	 */
	public List<String> getHelpMessage() {
		return helpMessage;
	}
	
}

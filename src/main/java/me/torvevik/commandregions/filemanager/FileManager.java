/*
 * Locates regions.yml and lang.yml in the plugin's data folder, copies the bundled defaults there
 * when either is missing, and loads both into YamlConfiguration objects that FileHandler reads.
 * reloadConfigs re-reads the plugin config and both files, then tells FileHandler to rebuild its
 * cache.
 */
package me.torvevik.commandregions.filemanager;

import java.io.File;
import java.io.IOException;

import me.torvevik.commandregions.CommandRegionPlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {
	public File regions, messageData;
	public YamlConfiguration modifyRegions, modifyMessageData;
	private CommandRegionPlugin main;
	
	public FileManager(CommandRegionPlugin main) {
		this.main = main;
		initiateFiles();
	}
	
	public void initiateFiles() {
		try {
			initiateYAMLFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public YamlConfiguration getRegions() {
		return modifyRegions;
	}
	
	public File getRegionsFile() {
		return regions;
	}
	
	public YamlConfiguration getMessageData() {
		return modifyMessageData;
	}
	
	public File getMessageDataFile() {
		return messageData;
	}
	
	public void initiateYAMLFiles() throws IOException {
		regions = new File(Bukkit.getServer().getPluginManager().getPlugin("CommandRegions").getDataFolder(), "regions.yml");
		messageData = new File(Bukkit.getServer().getPluginManager().getPlugin("CommandRegions").getDataFolder(), "lang.yml");
		
		if(!regions.exists()) {
			// With replace set to false, saveResource never overwrites a file a server owner has
			// edited.
			main.saveResource("regions.yml", false);
		}
		
		if(!messageData.exists()) {
			main.saveResource("lang.yml", false);
		}
		
		modifyRegions = YamlConfiguration.loadConfiguration(regions);
		modifyMessageData = YamlConfiguration.loadConfiguration(messageData);
	}
	
	public void saveFile() {
		try {
			// Only the regions data is written back; lang.yml is read but never saved from here.
			modifyRegions.save(regions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void reloadConfigs() {
		main.reloadConfig();
		modifyRegions = YamlConfiguration.loadConfiguration(regions);
		modifyMessageData = YamlConfiguration.loadConfiguration(messageData);
		
		// Runs after both files are reloaded, so the cache is built from the new data rather than
		// the old.
		main.getFileHandler().cache();
	}
	

}

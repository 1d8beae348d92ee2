/*
 * Starts the plugin when it is enabled. It writes the default config if it is missing, then
 * creates the file manager that loads the YAML files and the file handler that caches them. It
 * then registers the wand, region and player listeners and the commandregions executor, logging
 * each step. The two file objects are kept in fields and reached through getters by the command,
 * which receives the plugin in its constructor. The closing banner reads the size of the handler's
 * region map, so it must run after the handler is built.
 */
package me.torvevik.commandregions;

import me.torvevik.commandregions.command.CommandRegionsCommand;
import me.torvevik.commandregions.filemanager.FileHandler;
import me.torvevik.commandregions.filemanager.FileManager;
import me.torvevik.commandregions.listener.PlayerListener;
import me.torvevik.commandregions.listener.RegionListener;
import me.torvevik.commandregions.listener.WandSelector;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandRegionPlugin extends JavaPlugin {

    /**
     * Both fields are null until onEnable assigns them, so the getters return null if called
     * before the plugin is enabled.
     */
    private FileManager fileManager;
    private FileHandler fileHandler;

    @Override
    public void onEnable()
    {
        System.out.println("\n" + ChatColor.GOLD + "Command Regions"+ ChatColor.GRAY+" by Kestrel" +ChatColor.GOLD+" is loading up...\n");

        //Load up the config
        this.getConfig().options().copyDefaults();
        // saveDefaultConfig writes the bundled config.yml only when no file exists yet, so edits
        // made on disk survive restarts.
        this.saveDefaultConfig();

        fileManager = new FileManager(this);
        System.out.println(ChatColor.GOLD+"\u2192" + ChatColor.GRAY+" YAML files are loaded up!");

        fileHandler = new FileHandler(this);
        System.out.println(ChatColor.GOLD+"\u2192" + ChatColor.GRAY+ " Caching files is done!");

        //Event Listeners
        Bukkit.getPluginManager().registerEvents(new WandSelector(this), this);
        Bukkit.getPluginManager().registerEvents(new RegionListener(this), this);
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);

        System.out.println(ChatColor.GOLD+"\u2192" + ChatColor.GRAY+" Event Listeners are loaded up!");

        this.getCommand("commandregions").setExecutor(new CommandRegionsCommand(this));

        System.out.println(ChatColor.GOLD+"\u2192" + ChatColor.GRAY+" Commands are loaded up!");
        System.out.println("\n"+ChatColor.GOLD+"              >--------------------------<");
        System.out.println(ChatColor.GOLD+"              A total of " + ChatColor.YELLOW + getFileHandler().getRegionData().size() + ChatColor.GOLD + " Regions have");
        System.out.println(ChatColor.GOLD+"                    been loaded up.");
        System.out.println(ChatColor.GOLD+"              >--------------------------< \n");

        System.out.println(ChatColor.GOLD+ "Command Regions" + ChatColor.GRAY + " by Kestrel" + ChatColor.GOLD + " has been sucessfully loaded up!\n");
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public FileHandler getFileHandler() {
        return fileHandler;
    }
}

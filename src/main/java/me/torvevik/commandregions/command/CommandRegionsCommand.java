/*
 * Handles the commandregions command for players with the commandregions.admin permission. The
 * first argument selects the action: show help, create, delete, relocate or list regions, give the
 * selection wand, reload configs or show the version. Each region change is kept in two places:
 * the regions YAML held by the file manager, which is saved after each edit, and the
 * name-to-Region map in the file handler, which lookups and the list read. Create and relocate
 * need both corners of the player's selection in PlayerData to be set first. Most replies are
 * configurable texts from the file handler, with & colour codes translated.
 */
package me.torvevik.commandregions.command;

import me.torvevik.commandregions.CommandRegionPlugin;
import me.torvevik.commandregions.playerdata.PlayerData;
import me.torvevik.commandregions.regions.Region;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps the plugin rather than the file objects, so each call reaches the current file manager and
 * handler through the plugin's getters.
 */
public class CommandRegionsCommand implements CommandExecutor {

    private CommandRegionPlugin main;

    public CommandRegionsCommand(CommandRegionPlugin main)
    {
        this.main = main;
    }

    /**
     * Non-players only get a line on the server's standard output, and players without
     * commandregions.admin get the no-permission message. Every other branch, including the help
     * list, needs that permission.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player)
        {
            Player player = (Player) sender;

            if(player.hasPermission("commandregions.admin"))
            {
                //Display help menu
                if(args.length <= 0)
                {
                    // With no arguments, each configured help line is sent in its stored order.
                    for(String message : main.getFileHandler().getHelpMessage())
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    }
                    return false;
                }

                // Only create is matched case-sensitively; the other subcommands accept any letter
                // case, and an unknown first argument falls through to the invalid-usage message.
                if(args[0].equals("create"))
                {
                    // The selection is checked before the name is read, so a player without both
                    // corners gets the creation-failed message even when no name was given.
                    if(PlayerData.instanceOf(player).getLocation1() != null
                            && PlayerData.instanceOf(player).getLocation2() != null)
                    {
                        // A missing name makes args[1] throw ArrayIndexOutOfBoundsException, which
                        // is caught below and answered with the not-specified message; delete and
                        // relocate use the same pattern.
                        try {
                            // A name that is already in the cache is refused, so create never
                            // overwrites an existing region section.
                            if(main.getFileHandler().getRegionData().get(args[1]) == null) {
                                //Create a new region
                                String regionName = args[1];
                                String worldName = player.getWorld().getName();

                                // Each region lives under regions.<name>, and every command,
                                // message and sound key of a new region starts as NONE.
                                main.getFileManager().getRegions().set("regions."+regionName+".worldName", worldName);
                                main.getFileManager().getRegions().set("regions."+regionName+".commands.playerEnterCommand", "NONE");
                                main.getFileManager().getRegions().set("regions."+regionName+".commands.consoleEnterCommand", "NONE");

                                main.getFileManager().getRegions().set("regions."+regionName+".commands.playerLeaveCommand", "NONE");
                                main.getFileManager().getRegions().set("regions."+regionName+".commands.consoleLeaveCommand", "NONE");

                                main.getFileManager().getRegions().set("regions."+regionName+".messages.onEnter", "NONE");
                                main.getFileManager().getRegions().set("regions."+regionName+".messages.onLeave", "NONE");

                                main.getFileManager().getRegions().set("regions."+regionName+".sounds.onEnter", "NONE");
                                main.getFileManager().getRegions().set("regions."+regionName+".sounds.onLeave", "NONE");

                                // Corners are stored as whole block coordinates, which floors each
                                // axis: a corner at x = 10.7 is stored as 10 and one at x = -0.5
                                // as -1.
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.1.x",
                                        PlayerData.instanceOf(player).getLocation1().getBlockX());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.1.y",
                                        PlayerData.instanceOf(player).getLocation1().getBlockY());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.1.z",
                                        PlayerData.instanceOf(player).getLocation1().getBlockZ());

                                main.getFileManager().getRegions().set("regions."+regionName+".locations.2.x",
                                        PlayerData.instanceOf(player).getLocation2().getBlockX());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.2.y",
                                        PlayerData.instanceOf(player).getLocation2().getBlockY());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.2.z",
                                        PlayerData.instanceOf(player).getLocation2().getBlockZ());

                                //Save the file and cache the new region with the others
                                main.getFileManager().saveFile();
                                // The cache is rebuilt only after the new section has been written
                                // and saved, so a later create with the same name finds it and is
                                // refused.
                                main.getFileHandler().cache();

                                // %regionname% is filled with the raw argument before colour codes
                                // are translated.
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        main.getFileHandler().getRegionCreationSuccessfulMessage().replace("%regionname%", args[1])));
                            }else
                            {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        main.getFileHandler().getRegionAlreadyExistsMessage()));
                            }
                        }catch (ArrayIndexOutOfBoundsException e)
                        {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    main.getFileHandler().getRegionNotSpecifiedMessage()));
                        }
                    }else
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                main.getFileHandler().getRegionCreationNotSuccessfulMessage()));
                    }
                }else if(args[0].equalsIgnoreCase("delete"))
                {
                    try
                    {
                        // Only names present in the handler's cache can be deleted; any other name
                        // gets the deletion-failed message.
                        if(main.getFileHandler().getRegionData().get(args[1]) != null)
                        {
                            String regionName = args[1];
                            //Remove from file and save
                            main.getFileManager().getRegions().set("regions."+regionName, null);
                            main.getFileManager().saveFile();

                            //Remove from cache
                            main.getFileHandler().getRegionData().remove(regionName);

                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    main.getFileHandler().getRegionDeletionSuccessfulMessage().replace("%regionname%", args[1])));
                        }else
                        {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    main.getFileHandler().getRegionDeletionNotSuccessfulMessage()));
                        }
                    }catch (ArrayIndexOutOfBoundsException e)
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                main.getFileHandler().getRegionNotSpecifiedMessage()));
                    }
                }else if(args[0].equalsIgnoreCase("relocate"))
                {
                    // Relocate needs the same full selection as create, plus a name that is
                    // already cached.
                    if(PlayerData.instanceOf(player).getLocation1() != null
                            && PlayerData.instanceOf(player).getLocation2() != null)
                    {
                        try
                        {
                            if(main.getFileHandler().getRegionData().get(args[1]) != null) {

                                String regionName = args[1];
                                String worldName = player.getWorld().getName();

                                //Change the regions' file data
                                main.getFileManager().getRegions().set("regions."+regionName+".worldName", worldName);

                                // Only the world name and the six corner values are overwritten;
                                // the stored commands, messages and sounds stay as they are in the
                                // file.
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.1.x",
                                        PlayerData.instanceOf(player).getLocation1().getBlockX());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.1.y",
                                        PlayerData.instanceOf(player).getLocation1().getBlockY());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.1.z",
                                        PlayerData.instanceOf(player).getLocation1().getBlockZ());

                                main.getFileManager().getRegions().set("regions."+regionName+".locations.2.x",
                                        PlayerData.instanceOf(player).getLocation2().getBlockX());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.2.y",
                                        PlayerData.instanceOf(player).getLocation2().getBlockY());
                                main.getFileManager().getRegions().set("regions."+regionName+".locations.2.z",
                                        PlayerData.instanceOf(player).getLocation2().getBlockZ());

                                //Save the file
                                main.getFileManager().saveFile();

                                // Instead of re-caching everything, a fresh Region is built from
                                // the player's world and selection corners. It is given the old
                                // entry's commands, messages and sounds, which must be read here,
                                // before the old entry is removed below.
                                Region region = new Region(Bukkit.getWorld(worldName),
                                        PlayerData.instanceOf(player).getLocation1(),
                                        PlayerData.instanceOf(player).getLocation2());

                                region.setConsoleEnterCommand(main.getFileHandler().getRegionData().get(regionName).getConsoleEnterCommand());
                                region.setPlayerEnterCommand(main.getFileHandler().getRegionData().get(regionName).getPlayerEnterCommand());

                                region.setPlayerLeaveCommand(main.getFileHandler().getRegionData().get(regionName).getPlayerLeaveCommand());
                                region.setConsoleLeaveCommand(main.getFileHandler().getRegionData().get(regionName).getConsoleLeaveCommand());

                                region.setOnEnterMessage(main.getFileHandler().getRegionData().get(regionName).getOnEnterMessage());
                                region.setOnLeaveMessage(main.getFileHandler().getRegionData().get(regionName).getOnLeaveMessage());

                                region.setOnEnterSound(main.getFileHandler().getRegionData().get(regionName).getOnEnterSound());
                                region.setOnLeaveSound(main.getFileHandler().getRegionData().get(regionName).getOnLeaveSound());

                                // The list subcommand reads the world name from the cached Region,
                                // so it is set here as well as passed to the constructor as a
                                // world.
                                region.setWorldName(worldName);

                                //Refresh the cache
                                main.getFileHandler().getRegionData().remove(regionName);
                                // Putting the new Region under the same name makes lookups and the
                                // list use the new corners at once, without a reload.
                                main.getFileHandler().getRegionData().put(regionName, region);

                                // The reply reports the first selection corner. %regionname% is
                                // replaced before colour translation and the coordinates after it;
                                // for example, a corner at (100, 64, -20) turns %x% into 100, %y%
                                // into 64 and %z% into -20.
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        main.getFileHandler().getRegionRelocatedMessage()
                                                .replace("%regionname%", regionName))
                                        .replace("%x%", String.valueOf(PlayerData.instanceOf(player).getLocation1().getBlockX()))
                                        .replace("%y%", String.valueOf(PlayerData.instanceOf(player).getLocation1().getBlockY()))
                                        .replace("%z%", String.valueOf(PlayerData.instanceOf(player).getLocation1().getBlockZ())));
                            }else
                            {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        main.getFileHandler().getRegionDeletionNotSuccessfulMessage()));
                            }
                        }catch (ArrayIndexOutOfBoundsException e)
                        {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    main.getFileHandler().getRegionNotSpecifiedMessage()));
                        }
                    }else
                    {
                        // Without both corners, relocate answers with the same creation-failed
                        // message as create.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                main.getFileHandler().getRegionCreationNotSuccessfulMessage()));
                    }
                }else if(args[0].equalsIgnoreCase("give"))
                {
                    // Bukkit's addItem leaves out whatever does not fit and returns it, so the
                    // confirmation is sent only when nothing was left out.
                    if(player.getInventory().addItem(main.getFileHandler().getWand()).isEmpty())
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getFileHandler().getWandAddedMessage()));
                    }
                }else if(args[0].equalsIgnoreCase("reload"))
                {
                    // Reloading goes through the file manager, while the confirmation text comes
                    // from the file handler.
                    main.getFileManager().reloadConfigs();
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getFileHandler().getReloadedMessage()));
                }else if(args[0].equalsIgnoreCase("version"))
                {
                    player.sendMessage("");
                    // The version is read from the plugin's description, so it always matches the
                    // plugin.yml of the running jar.
                    player.sendMessage(ChatColor.GOLD + "                      ↣ ------------- ↢"+ChatColor.GRAY+
                            "\nServer is running "+ChatColor.GOLD+"Command Region version "
                            +main.getDescription().getVersion() +
                            ChatColor.GOLD+"\n"+" WIKI: "+ChatColor.GRAY+
                            "https://docs.example/command-regions/wiki" +
                            ChatColor.GOLD+"\n                      ↣ ------------- ↢");
                    player.sendMessage("");
                }else if(args[0].equalsIgnoreCase("list")) {
                    // Sends one line per cached region, built from its first corner P1 and its
                    // stored world name; an empty cache sends nothing at all.
                    for (String regionName : main.getFileHandler().getRegionData().keySet())
                    {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    main.getFileHandler().getListLayoutMessage().replace("%regionname%", regionName))
                                    .replace("%x%", String.valueOf(main.getFileHandler().getRegionData().get(regionName).getP1().getBlockX()))
                                    .replace("%y%", String.valueOf(main.getFileHandler().getRegionData().get(regionName).getP1().getBlockY()))
                                    .replace("%z%", String.valueOf(main.getFileHandler().getRegionData().get(regionName).getP1().getBlockZ()))
                                    .replace("%world%", main.getFileHandler().getRegionData().get(regionName).getWorldName()));
                    }
                    return false;
                } else {
                    // Any other first argument gets the configured invalid-usage text.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    main.getFileHandler().getInvalidUsageMessage()));
                }
            }else
            {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        main.getFileHandler().getNoPermissionsMessage()));
            }
        }else
        {
            // Console senders are answered only on the server's standard output, not through the
            // sender, and the command does nothing else for them.
            System.out.println(ChatColor.YELLOW + "You can't use this command in the console!");
        }

        return false;
    }
}

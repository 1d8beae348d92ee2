package me.torvevik.commandregions.regions;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A box between two corners with what runs when a player enters or leaves it. The world is only
 * matched by name, in RegionListener.
 */
public class Region {
	
	private World world;
	private Location p1, p2;
	private String worldName;
	
	//Commands, one entry per command, and "NONE" to run nothing.
	private String[] consoleEnterCommand;
	private String[] playerEnterCommand;
	private String[] consoleLeaveCommand;
	private String[] playerLeaveCommand;
	
	//Messages and sound names, "NONE" to turn them off.
	private String onEnterMessage;
	private String onLeaveMessage;
	private String onEnterSound;
	private String onLeaveSound;
	
	public Region(World world, Location p1, Location p2) {
		this.world = world;
		this.p1 = p1;
		this.p2 = p2;
	}
	
	//True when the location's block lies in the box, both corners included, whichever corner is larger.
	public boolean contains(Location location) {
		return between(location.getBlockX(), p1.getBlockX(), p2.getBlockX())
				&& between(location.getBlockY(), p1.getBlockY(), p2.getBlockY())
				&& between(location.getBlockZ(), p1.getBlockZ(), p2.getBlockZ());
	}
	
	private boolean between(int value, int a, int b) {
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}
	
	public Location getP1() {
		return p1;
	}
	
	public String getWorldName() {
		return worldName;
	}
	
	public void setWorldName(String worldName) {
		this.worldName = worldName;
	}
	
	public String[] getConsoleEnterCommand() {
		return consoleEnterCommand;
	}
	
	public void setConsoleEnterCommand(String[] consoleEnterCommand) {
		this.consoleEnterCommand = consoleEnterCommand;
	}
	
	public String[] getPlayerEnterCommand() {
		return playerEnterCommand;
	}
	
	public void setPlayerEnterCommand(String[] playerEnterCommand) {
		this.playerEnterCommand = playerEnterCommand;
	}
	
	public String[] getConsoleLeaveCommand() {
		return consoleLeaveCommand;
	}
	
	public void setConsoleLeaveCommand(String[] consoleLeaveCommand) {
		this.consoleLeaveCommand = consoleLeaveCommand;
	}
	
	public String[] getPlayerLeaveCommand() {
		return playerLeaveCommand;
	}
	
	public void setPlayerLeaveCommand(String[] playerLeaveCommand) {
		this.playerLeaveCommand = playerLeaveCommand;
	}
	
	public String getOnEnterMessage() {
		return onEnterMessage;
	}
	
	public void setOnEnterMessage(String onEnterMessage) {
		this.onEnterMessage = onEnterMessage;
	}
	
	public String getOnLeaveMessage() {
		return onLeaveMessage;
	}
	
	public void setOnLeaveMessage(String onLeaveMessage) {
		this.onLeaveMessage = onLeaveMessage;
	}
	
	public String getOnEnterSound() {
		return onEnterSound;
	}
	
	public void setOnEnterSound(String onEnterSound) {
		this.onEnterSound = onEnterSound;
	}
	
	public String getOnLeaveSound() {
		return onLeaveSound;
	}
	
	public void setOnLeaveSound(String onLeaveSound) {
		this.onLeaveSound = onLeaveSound;
	}
}

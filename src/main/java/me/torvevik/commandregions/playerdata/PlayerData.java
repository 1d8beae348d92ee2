package me.torvevik.commandregions.playerdata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * What the plugin keeps for each online player: the wand's two corners and the regions the
 * player is inside.
 */
public class PlayerData {
	
	//Keyed by the player's unique id, so a player gets the same data on every call.
	private static Map<UUID, PlayerData> instances = new HashMap<UUID, PlayerData>();
	
	private UUID uuid;
	private Location location1, location2;
	//Names of the regions whose enter actions have run and whose leave actions have not.
	private Set<String> entered = new HashSet<String>();
	
	private PlayerData(UUID uuid) {
		this.uuid = uuid;
	}
	
	//Made on first use.
	public static PlayerData instanceOf(Player player) {
		if(!instances.containsKey(player.getUniqueId())) {
			instances.put(player.getUniqueId(), new PlayerData(player.getUniqueId()));
		}
		return instances.get(player.getUniqueId());
	}
	
	//Forgets this player's data; the next instanceOf starts empty.
	public void remove() {
		instances.remove(uuid);
	}
	
	public Set<String> getEntered() {
		return entered;
	}
	
	public Location getLocation1() {
		return location1;
	}
	
	public void setLocation1(Location location1) {
		this.location1 = location1;
	}
	
	public Location getLocation2() {
		return location2;
	}
	
	public void setLocation2(Location location2) {
		this.location2 = location2;
	}
}

// Stand-in for the Bukkit API: a few of the game's sounds.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, ENTITY_ENDERMAN_TELEPORT
}

// Stand-in for the Bukkit API: a player clicks with a hand.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent {
	private final Action action;
	private final Block clickedBlock;
	private final EquipmentSlot hand;

	public PlayerInteractEvent(Player who, Action action, Block clickedBlock, EquipmentSlot hand) {
		super(who);
		this.action = action;
		this.clickedBlock = clickedBlock;
		this.hand = hand;
	}

	public Action getAction() {
		return action;
	}

	/** Null for a click in the air. */
	public Block getClickedBlock() {
		return clickedBlock;
	}

	public EquipmentSlot getHand() {
		return hand;
	}
}

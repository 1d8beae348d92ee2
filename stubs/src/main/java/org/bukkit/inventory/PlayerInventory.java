// Stand-in for the Bukkit API: a player's inventory slots and the slot held in the main hand.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36];
	private int heldItemSlot;

	/** AIR when the held slot is empty. */
	public ItemStack getItemInHand() {
		ItemStack held = contents[heldItemSlot];
		return held == null ? new ItemStack(Material.AIR, 0) : held;
	}

	/** Puts a copy of each item into the first empty slot; returns what did not fit by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int slot = Arrays.asList(contents).indexOf(null);
			if (slot < 0) {
				left.put(i, items[i]);
			} else {
				contents[slot] = items[i].clone();
			}
		}
		return left;
	}
}

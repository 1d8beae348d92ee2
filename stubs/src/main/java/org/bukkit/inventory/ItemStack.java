// Stand-in for the Bukkit API: a stack of items of one material.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private final int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	/** A copy: changes count only once handed back to setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		this.meta = itemMeta.clone();
		return true;
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.meta = meta.clone();
		return copy;
	}

	/** Same type, amount, display name and lore. */
	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && type == ((ItemStack) other).type && amount == ((ItemStack) other).amount
				&& meta.equals(((ItemStack) other).meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta);
	}
}

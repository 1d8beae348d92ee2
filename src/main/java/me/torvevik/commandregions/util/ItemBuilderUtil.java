package me.torvevik.commandregions.util;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item with a display name and lore. The name's '&' colour codes are translated, the
 * lore is set as given.
 */
public class ItemBuilderUtil {
	
	private ItemStack item;
	private ItemMeta meta;
	
	public ItemBuilderUtil(Material material, String name, int amount) {
		this.item = new ItemStack(material, amount);
		this.meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
	}
	
	public ItemBuilderUtil setLore(String... lore) {
		meta.setLore(Arrays.asList(lore));
		return this;
	}
	
	public ItemStack build() {
		item.setItemMeta(meta);
		return item;
	}
}

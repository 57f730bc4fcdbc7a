// Stand-in for the Bukkit API's org.bukkit.material.MaterialData.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData {

	private final Material type;

	public MaterialData(Material type){
		this.type = type;
	}

	/**
	 * Sets no data value, unlike Bukkit's.
	 */
	public ItemStack toItemStack(int amount){
		return new ItemStack(type, amount);
	}
}

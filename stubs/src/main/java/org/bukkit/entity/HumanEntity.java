// Stand-in for the Bukkit API's org.bukkit.entity.HumanEntity: the members that Main calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.inventory.Inventory;

public interface HumanEntity {

	String getName();

	UUID getUniqueId();

	void openInventory(Inventory inventory);

	void closeInventory();
}

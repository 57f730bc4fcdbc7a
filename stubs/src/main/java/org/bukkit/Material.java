// Stand-in for the Bukkit API's org.bukkit.Material: the materials of Main's menu.
package org.bukkit;

public enum Material {
	IRON_BARDING, LEATHER, ENDER_PEARL, PAPER, COMPASS, IRON_DOOR, DIAMOND, IRON_INGOT, BOOK
}

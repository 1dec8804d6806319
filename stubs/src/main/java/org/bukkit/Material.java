// Stand-in for the server API.
package org.bukkit;

public enum Material {
	STONE, SKULL, SKULL_ITEM
}

// Stand-in for the server API.
package org.bukkit.inventory;

public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents() {
		return contents;
	}

	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}

	/**
	 * Returns nothing, where Bukkit returns a map of what could not be removed.
	 */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int slot = 0; slot < contents.length && left > 0; slot++) {
				if (contents[slot] != null && contents[slot].isSimilar(item)) {
					int taken = Math.min(left, contents[slot].getAmount());
					left -= taken;
					contents[slot].setAmount(contents[slot].getAmount() - taken);
					if (contents[slot].getAmount() == 0) {
						contents[slot] = null;
					}
				}
			}
		}
	}
}

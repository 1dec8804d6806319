// Stand-in for the server API.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

public class SkullMeta extends ItemMeta {

	private GameProfile profile;
}

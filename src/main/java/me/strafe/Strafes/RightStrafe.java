package me.strafe.Strafes;

import me.strafe.Strafe;

import org.bukkit.util.Vector;

public class RightStrafe extends StrafeHandler {

	// Pushed a quarter turn to the right of the way the player faces.
	public RightStrafe(Strafe plugin) {
		super(plugin, "§a§lStrafe Right", 5, Strafe.usedRight, dir -> new Vector(-dir.getZ(), 0, dir.getX()),
				id -> Strafe.taskRight = id);
	}
}

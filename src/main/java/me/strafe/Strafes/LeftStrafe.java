package me.strafe.Strafes;

import me.strafe.Strafe;

import org.bukkit.util.Vector;

public class LeftStrafe extends StrafeHandler {

	// Pushed a quarter turn to the left of the way the player faces.
	public LeftStrafe(Strafe plugin) {
		super(plugin, "§a§lStrafe Left", 3, Strafe.usedLeft, dir -> new Vector(dir.getZ(), 0, -dir.getX()),
				id -> Strafe.taskLeft = id);
	}
}

package me.strafe.Strafes;

import me.strafe.Strafe;

import org.bukkit.util.Vector;

public class BackStrafe extends StrafeHandler {

	// Pushed the opposite way to the one the player faces.
	public BackStrafe(Strafe plugin) {
		super(plugin, "§a§lStrafe Back", 4, Strafe.usedBack, dir -> new Vector(-dir.getX(), 0, -dir.getZ()),
				id -> Strafe.taskBack = id);
	}
}

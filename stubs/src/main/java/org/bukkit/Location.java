// Stand-in for the server API.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {

	private float yaw;

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	/**
	 * Pitch is ignored and y is always 0, while Bukkit's direction tilts with pitch.
	 */
	public Vector getDirection() {
		double rotation = Math.toRadians(yaw);
		return new Vector(-Math.sin(rotation), 0, Math.cos(rotation));
	}
}

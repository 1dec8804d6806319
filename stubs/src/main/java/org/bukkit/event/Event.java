// Stand-in for the server API.
package org.bukkit.event;

public abstract class Event {

	public enum Result {
		DENY, DEFAULT, ALLOW
	}

	/**
	 * The cancel flag and the result are kept apart here, unlike Bukkit's InventoryClickEvent,
	 * where cancelling sets the result to DENY.
	 */
	private boolean cancelled;
	private Result result = Result.DEFAULT;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}

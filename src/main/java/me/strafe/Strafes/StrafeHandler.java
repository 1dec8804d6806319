package me.strafe.Strafes;

import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.UnaryOperator;

import me.strafe.Strafe;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * What the three strafes share: a right click with the head pushes its holder, turned from the level
 * way it faces, and the head sits out a cooldown while a plain skull stands in its slot.
 */
public abstract class StrafeHandler implements Listener {

	private final Strafe plugin;
	private final String head;
	private final int slot;
	private final List<String> used;
	private final UnaryOperator<Vector> turn;
	private final IntConsumer task;

	protected StrafeHandler(Strafe plugin, String head, int slot, List<String> used,
			UnaryOperator<Vector> turn, IntConsumer task) {
		this.plugin = plugin;
		this.head = head;
		this.slot = slot;
		this.used = used;
		this.turn = turn;
		this.task = task;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onUse(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack item = e.getItem();
		if ((e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)
				|| item == null || !item.hasItemMeta()
				|| !head.equalsIgnoreCase(item.getItemMeta().getDisplayName())) {
			return;
		}
		// The head is used, not placed, even during the cooldown.
		e.setCancelled(true);
		if (used.contains(p.getName())) {
			return;
		}
		Vector dir = p.getLocation().getDirection().setY(0).normalize();
		p.setVelocity(turn.apply(dir).multiply(1.5).setY(0.4));
		used.add(p.getName());
		p.getInventory().setItem(slot, new ItemStack(Material.SKULL_ITEM, 1));
		// After five seconds the cooldown ends and the head is put back.
		task.accept(Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
			used.remove(p.getName());
			p.getInventory().setItem(slot, item);
		}, 100L));
	}
}

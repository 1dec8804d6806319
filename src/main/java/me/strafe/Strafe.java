/*
 * Minecraft server plugin that builds three named, textured player heads (Left, Back, Right) and
 * guards them. onEnable creates the three strafe handlers and registers this class for
 * block-place, item-drop and inventory-click events. Those handlers cancel placing any skull
 * block, and dropping or moving an item whose display name matches a head's name, unless the
 * player holds a bypass permission. The /strafe command gives one head to an online player. On
 * reset it puts all three heads into the caller's hotbar slots 3 to 5, removes the caller's name
 * from the static used lists and cancels the static task ids.
 */
package me.strafe;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;

import me.strafe.Strafes.BackStrafe;
import me.strafe.Strafes.LeftStrafe;
import me.strafe.Strafes.RightStrafe;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Strafe extends JavaPlugin implements CommandExecutor, Listener {

	/**
	 * Scheduler task ids that reset passes to cancelTask; as static ints they are 0 until
	 * assigned.
	 */
	public static int taskLeft, taskBack, taskRight;
	/**
	 * Player names, one list per direction; reset removes only the caller's name, and
	 * ArrayList.remove drops only the first match if a name was added twice.
	 */
	public static ArrayList<String> usedLeft = new ArrayList<String>();
	public static ArrayList<String> usedBack = new ArrayList<String>();
	public static ArrayList<String> usedRight = new ArrayList<String>();
	/**
	 * Set in the constructor, so getInstance returns this object as soon as the plugin class is
	 * constructed, before onEnable runs.
	 */
	private static Strafe Instance;
	/**
	 * Assigned only in onEnable, so it stays null until the plugin is enabled.
	 */
	public static Strafe main;

	private String playerSkullTexture = "";

	public static Strafe getInstance() {
		return Instance;
	}

	public Strafe() {
		Instance = this;
	}

	/**
	 * Runs when the server enables the plugin; the three handlers receive this instance before
	 * this class is registered for events.
	 */
	public void onEnable() {
		main = this;
		System.out.println(ChatColor.DARK_GREEN + "[Strafe] Beep-boop bee!");
		new RightStrafe(this);
		new BackStrafe(this);
		new LeftStrafe(this);
		// Registering the plugin itself as the listener is what routes events to the three
		// @EventHandler methods below.
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {
		System.out.println(ChatColor.DARK_RED + "[Strafe] Disabled!");
	}

			/**
			 * Cancels placement of any skull block, not only the strafe heads, because it checks
			 * only the block material; the bypass permission undoes the cancel.
			 */
			@EventHandler
	public void onPlayerPlace(BlockPlaceEvent e) {
		Block block = e.getBlock();
		Material material = block.getType();
		if (material == Material.SKULL) {
			e.setCancelled(true);
			if (e.getPlayer().hasPermission("Strafe.bypass.place")) {
				e.setCancelled(false);
			}
		}
	}

	/**
	 * The name comparison ignores case but includes the formatting codes, so an item with the same
	 * text but other codes is not matched.
	 */
	@SuppressWarnings("deprecation")
			@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		// Items without meta or without a display name leave early, so getDisplayName is only read
		// when a name exists.
		if (!event.getItemDrop().getItemStack().hasItemMeta()
				|| !event.getItemDrop().getItemStack().getItemMeta().hasDisplayName()) {
			return;
		}
		if (event.getItemDrop().getItemStack().getItemMeta().getDisplayName()
				.equalsIgnoreCase("§a§lStrafe Left")
				|| event.getItemDrop().getItemStack().getItemMeta()
						.getDisplayName().equalsIgnoreCase("§a§lStrafe Right")
				|| event.getItemDrop().getItemStack().getItemMeta()
						.getDisplayName().equalsIgnoreCase("§a§lStrafe Back")) {
			// Cancel first, then clear the cancel for holders of Strafe.bypass.drop, so by default
			// the head stays with the player.
			event.setCancelled(true);
			if (event.getPlayer().hasPermission("Strafe.bypass.drop")) {
				event.setCancelled(false);
			}

		}
	}

	/**
	 * Guards the heads against being moved by checking the clicked slot's current item; holders of
	 * Strafe.bypass.move get ALLOW instead of DENY.
	 */
	@SuppressWarnings("deprecation")
			@EventHandler
	public void onClickSlot(InventoryClickEvent e) {
		// getCurrentItem can be null for clicks outside a slot, so it is checked before its meta
		// is read.
		if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()
				|| !e.getCurrentItem().getItemMeta().hasDisplayName()) {
			return;
		}
		if (e.getCurrentItem().getItemMeta().getDisplayName()
				.equalsIgnoreCase("§a§lStrafe Left")
				|| e.getCurrentItem().getItemMeta().getDisplayName()
						.equalsIgnoreCase("§a§lStrafe Right")
				|| e.getCurrentItem().getItemMeta().getDisplayName()
						.equalsIgnoreCase("§a§lStrafe Back")) {
			e.setResult(Event.Result.DENY);
			if (e.getWhoClicked().hasPermission("Strafe.bypass.move")) {
				e.setResult(Event.Result.ALLOW);
			}
		}
	}

	/**
	 * Handles /strafe. No arguments shows help, and info shows two info lines. Exactly three
	 * arguments give a head, and the first argument is not compared to give, so /strafe x Steve L
	 * also gives. Any other count runs reset when the first argument is reset and shows help
	 * otherwise. Returning false only for other command names lets Bukkit show the usage for them.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// p is null for console senders; it is only used after the instanceof Player check below.
		Player p = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("strafe")) {

			if (sender.hasPermission("Strafes.use")) {

				if (sender instanceof Player) {

					if (args.length == 0) {

						p.sendMessage("");
						p.sendMessage(
								"§8§l┃ §a§lStrafes §8┃ §a/strafe give [player] [L,R,B]");
						p.sendMessage(
								"§8§l┃ §a§lStrafes §8┃ §a/strafe reset");
						p.sendMessage(
								"§8§l┃ §a§lStrafes §8┃ §a/strafe info");

						p.sendMessage("");
					} else {
						if (args[0].equalsIgnoreCase("info")) {
							p.sendMessage("");
							p.sendMessage(
									"§8§l┃ §a§lStrafes §8┃ §bAuthor: §fPixelwright");
							p.sendMessage(
									"§8§l┃ §a§lStrafes §8┃ §bVersion: §f1.0");
							p.sendMessage("");
							return true;
						}
						// Heads are built before the target lookup, so all three are made even
						// when only one is handed out or the target is offline.
						if (args.length == 3) {
						String strafe = args[2];

						// The ordinal of SkullType.PLAYER is passed as the item data value, which
						// selects the player-head variant of SKULL_ITEM.
						ItemStack skull1 = new ItemStack(Material.SKULL_ITEM, 1,
								(short) SkullType.PLAYER.ordinal());
						SkullMeta meta1 = (SkullMeta) skull1.getItemMeta();
						meta1.setDisplayName("§a§lStrafe Left");
						// A fresh random UUID and a null name give each head its own profile that
						// carries only the texture property.
						GameProfile profile1 = new GameProfile(
								UUID.randomUUID(), null);

						// The texture JSON holds a skin URL with playerSkullTexture inserted in
						// front of it; the string's default-charset bytes are Base64-encoded and
						// stored as the profile's textures property.
						String b64 = new String(
								Base64.getEncoder()
										.encode(String.format(
												"{textures:{SKIN:{url:\"%s" + "http://textures.minecraft.net/texture/"
														+ "d8e372fa6a4564ec29059659a35a36fedad69fbed5e0596e7a217b8f6e11c"
														+ "\"}}}",
												playerSkullTexture).getBytes()));
						profile1.getProperties().put("textures",
								new Property("textures", b64));

						// The profile is written into the meta's runtime field named profile by
						// reflection; if the field is missing or the write fails, the stack trace
						// is printed and the head is still given with its name but without this
						// profile.
						try {
							Field profileField = meta1.getClass()
									.getDeclaredField("profile");
							profileField.setAccessible(true);
							profileField.set(meta1, profile1);
						} catch (IllegalAccessException
								| IllegalArgumentException
								| NoSuchFieldException ex) {
							ex.printStackTrace();
						}
						// getItemMeta returns a copy, so the name and profile take effect only
						// once the meta is set back on the stack.
						skull1.setItemMeta(meta1);

						ItemStack skull2 = new ItemStack(Material.SKULL_ITEM, 1,
								(short) SkullType.PLAYER.ordinal());
						SkullMeta meta2 = (SkullMeta) skull2.getItemMeta();
						meta2.setDisplayName("§a§lStrafe Back");
						GameProfile profile2 = new GameProfile(
								UUID.randomUUID(), null);

						String b5 = new String(Base64.getEncoder().encode(String
								.format("{textures:{SKIN:{url:" + "\"%s" + "http://textures.minecraft.net/texture/"
										+ "9fdfc66314675bd63bc8d2af17c85f2dfcce196e97ecf42b78f93cdef253b23" + "\"}}}",
										playerSkullTexture)
								.getBytes()));
						profile2.getProperties().put("textures",
								new Property("textures", b5));

						try {
							Field profileField = meta2.getClass()
									.getDeclaredField("profile");
							profileField.setAccessible(true);
							profileField.set(meta2, profile2);
						} catch (IllegalAccessException
								| IllegalArgumentException
								| NoSuchFieldException ex) {
							ex.printStackTrace();
						}
						skull2.setItemMeta(meta2);

						ItemStack skull3 = new ItemStack(Material.SKULL_ITEM, 1,
								(short) SkullType.PLAYER.ordinal());
						SkullMeta meta3 = (SkullMeta) skull3.getItemMeta();
						meta3.setDisplayName("§a§lStrafe Right");
						GameProfile profile3 = new GameProfile(
								UUID.randomUUID(), null);

						String b6 = new String(Base64.getEncoder().encode(String
								.format("{textures:{SKIN:{url:" + "\"%s" + "http://textures.minecraft.net/texture/"
										+ "1f964dcff930faa47d6f9d78a413d0e0a93ecd4e9f36eb58426fc8bdbb2aed7" + "\"}}}",
										playerSkullTexture)
								.getBytes()));
						profile3.getProperties().put("textures",
								new Property("textures", b6));

						try {
							Field profileField = meta3.getClass()
									.getDeclaredField("profile");
							profileField.setAccessible(true);
							profileField.set(meta3, profile3);
						} catch (IllegalAccessException
								| IllegalArgumentException
								| NoSuchFieldException ex) {
							ex.printStackTrace();
						}
						skull3.setItemMeta(meta3);
						// getPlayer looks only among online players, so an offline name gives
						// null.
						Player target = Bukkit.getServer().getPlayer(args[1]);
						// getOfflinePlayer supplies a name for the message from args[1] even when
						// that player is not online.
						if (target == null) {
							p.sendMessage("§8§l┃ §a§lStrafes §8┃ §c"
									+ Bukkit.getOfflinePlayer(args[1]).getName()
									+ "'s is not online.");
						} else {
							// Left, Back and Right go to slots 3, 4 and 5, replacing whatever is
							// there; for example /strafe give Steve B puts the Back head in
							// Steve's slot 4. A third argument other than these six words gives
							// nothing and sends no message.
							if (strafe.equalsIgnoreCase("L")
									|| strafe.equalsIgnoreCase("Left")) {
								target.getInventory().setItem(3, skull1);
								p.sendMessage("§8§l┃ §a§lStrafes §8┃ §bYou gave §3"
										+ target.getName()
										+ " §bthe §3Left Strafe§b!");
							} else if (strafe.equalsIgnoreCase("B")
									|| strafe.equalsIgnoreCase("Back")) {
								target.getInventory().setItem(4, skull2);
								p.sendMessage("§8§l┃ §a§lStrafes §8┃ §bYou gave §3"
										+ target.getName()
										+ " §bthe §3Back Strafe§b!");
							} else if (strafe.equalsIgnoreCase("R")
									|| strafe.equalsIgnoreCase("Right")) {
								target.getInventory().setItem(5, skull3);
								p.sendMessage("§8§l┃ §a§lStrafes §8┃ §bYou gave §3"
										+ target.getName()
										+ " §bthe §3Right Strafe§b!");
							}
						}

					}

						else {

							// Reset acts on the sender's own inventory only; no target argument is
							// read.
							if (args[0].equalsIgnoreCase("reset")) {

								start();

				// removeItem takes away up to three items similar to a plain skull item stack;
				// updateInventory then resends the inventory to the client.
				p.getInventory().removeItem(
						new ItemStack(Material.SKULL_ITEM, 3));
				p.updateInventory();

				ItemStack skull1 = new ItemStack(Material.SKULL_ITEM, 1,
						(short) SkullType.PLAYER.ordinal());
				SkullMeta meta1 = (SkullMeta) skull1.getItemMeta();
				meta1.setDisplayName("§a§lStrafe Left");
				GameProfile profile1 = new GameProfile(UUID.randomUUID(),
						null);

				String b64 = new String(
						Base64.getEncoder()
								.encode(String.format(
										"{textures:{SKIN:{url:\"%s" + "http://textures.minecraft.net/texture/"
												+ "d8e372fa6a4564ec29059659a35a36fedad69fbed5e0596e7a217b8f6e11c" + "\"}}}",
										playerSkullTexture).getBytes()));
				profile1.getProperties().put("textures",
						new Property("textures", b64));

				try {
					Field profileField = meta1.getClass()
							.getDeclaredField("profile");
					profileField.setAccessible(true);
					profileField.set(meta1, profile1);
				} catch (IllegalAccessException
						| IllegalArgumentException | NoSuchFieldException ex) {
					ex.printStackTrace();
				}
				skull1.setItemMeta(meta1);
				// Each head overwrites its slot, so after reset slots 3, 4 and 5 hold Left, Back
				// and Right whatever was there before.
				p.getInventory().setItem(3, skull1);

				// taskLeft, taskBack and taskRight each hold one task id for the whole server, not one
				// per player. Cancelling an id that is not scheduled does nothing.
				Strafe.usedLeft.remove(p.getName());
				Bukkit.getScheduler().cancelTask(Strafe.taskLeft);

				ItemStack skull2 = new ItemStack(Material.SKULL_ITEM, 1,
						(short) SkullType.PLAYER.ordinal());
				SkullMeta meta2 = (SkullMeta) skull2.getItemMeta();
				meta2.setDisplayName("§a§lStrafe Back");
				GameProfile profile2 = new GameProfile(UUID.randomUUID(),
						null);

				String b5 = new String(
						Base64.getEncoder()
								.encode(String.format(
										"{textures:{SKIN:{url:" + "\"%s" + "http://textures.minecraft.net/texture/"
												+ "9fdfc66314675bd63bc8d2af17c85f2dfcce196e97ecf42b78f93cdef253b23"
												+ "\"}}}",
										playerSkullTexture).getBytes()));
				profile2.getProperties().put("textures",
						new Property("textures", b5));

				try {
					Field profileField = meta2.getClass()
							.getDeclaredField("profile");
					profileField.setAccessible(true);
					profileField.set(meta2, profile2);
				} catch (IllegalAccessException
						| IllegalArgumentException | NoSuchFieldException ex) {
					ex.printStackTrace();
				}
				skull2.setItemMeta(meta2);
				p.getInventory().setItem(4, skull2);

				Strafe.usedBack.remove(p.getName());
				Bukkit.getScheduler().cancelTask(Strafe.taskBack);

				ItemStack skull3 = new ItemStack(Material.SKULL_ITEM, 1,
						(short) SkullType.PLAYER.ordinal());
				SkullMeta meta3 = (SkullMeta) skull3.getItemMeta();
				meta3.setDisplayName("§a§lStrafe Right");
				GameProfile profile3 = new GameProfile(UUID.randomUUID(),
						null);

				String b6 = new String(
						Base64.getEncoder()
								.encode(String.format(
										"{textures:{SKIN:{url:" + "\"%s" + "http://textures.minecraft.net/texture/"
												+ "1f964dcff930faa47d6f9d78a413d0e0a93ecd4e9f36eb58426fc8bdbb2aed7"
												+ "\"}}}",
										playerSkullTexture).getBytes()));
				profile3.getProperties().put("textures",
						new Property("textures", b6));

				try {
					Field profileField = meta3.getClass()
							.getDeclaredField("profile");
					profileField.setAccessible(true);
					profileField.set(meta3, profile3);
				} catch (IllegalAccessException
						| IllegalArgumentException | NoSuchFieldException ex) {
					ex.printStackTrace();
				}
				skull3.setItemMeta(meta3);
				p.getInventory().setItem(5, skull3);
				Bukkit.getScheduler().cancelTask(Strafe.taskRight);
				Bukkit.getScheduler().cancelTask(Strafe.taskRight);

				Strafe.usedRight.remove(p.getName());

				sender.sendMessage("§8§l┃ §a§lStrafes §8┃ §aStrafes got reseted!");

							}
							else{
								// Reached when there are one, two or more than three arguments and
								// the first is neither reset nor info; it repeats the help text.
								p.sendMessage("");
								p.sendMessage(
										"§8§l┃ §a§lStrafes §8┃ §a/strafe give [player] [L,R,B]");
								p.sendMessage(
										"§8§l┃ §a§lStrafes §8┃ §a/strafe reset");
								p.sendMessage(
										"§8§l┃ §a§lStrafes §8┃ §a/strafe info");

								p.sendMessage("");
							}
				}
					}
				} else {
					// Console and other non-player senders get this message and a true return, so
					// no usage text is added.
					sender.sendMessage("§8§l┃ §a§lStrafes §8┃ §cInvalid Executor.");

				}
			} else {
				// Lacking Strafes.use returns true so Bukkit does not also print the command
				// usage.
				sender.sendMessage("§8§l┃ §a§lStrafes §8┃ §cYou don't have permissions!");
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Called first in reset, before the inventory is changed.
	 */
	private void start() {
	}

}

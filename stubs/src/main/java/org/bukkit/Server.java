// Stand-in Minecraft server: loads the plug-in named in plugin.yml and runs console lines.
package org.bukkit;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, Player> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Integer, Runnable> tasks = new TreeMap<>();
	private final Map<Integer, Long> due = new HashMap<>();
	private int lastTaskId;
	private long ticks;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[to console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public static void main(String[] args) throws Exception {
		new Server().run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/**
	 * Only an exact name, with case ignored, finds a player here, while Bukkit's getPlayer also
	 * takes an online name that starts with the given text.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * The plugin argument is ignored, and every listener goes into one list that act walks for
	 * each action.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Tasks never run by themselves here: only a tick line moves the clock. A task due at ticks
	 * plus delay runs in the first tick call that reaches it, as tick 99 then tick 1 do for a
	 * delay of 100.
	 */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		due.put(++lastTaskId, ticks + delay);
		tasks.put(lastTaskId, task);
		return lastTaskId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void run(BufferedReader input) throws Exception {
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		System.out.println("Enabling " + description.get("name") + " v" + description.get("version"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.onEnable();
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		for (String line; (line = input.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			if (line.trim().isEmpty()) {
				continue;
			}
			try {
				if (words[0].equals("join")) {
					players.put(words[1].toLowerCase(),
							new Player(words[1], Arrays.copyOfRange(words, 2, words.length)));
				} else if (words[0].equals("tick")) {
					tick(Long.parseLong(words[1]));
				} else if (words[1].startsWith("/")) {
					String label = words[1].substring(1).toLowerCase();
					CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
					if (commands.containsKey(label)) {
						plugin.onCommand(sender, new Command(label), label,
								Arrays.copyOfRange(words, 2, words.length));
					} else {
						sender.sendMessage("Unknown command. Type \"/help\" for help.");
					}
				} else {
					act(getPlayer(words[0]), words[1], words.length > 2 ? words[2] : "");
				}
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
		plugin.onDisable();
	}

	private void act(Player player, String action, String value) throws Exception {
		PlayerInventory inventory = player.getInventory();
		if (action.equals("look")) {
			player.getLocation().setYaw(Float.parseFloat(value));
			return;
		}
		if (action.equals("inv")) {
			for (int slot = 0; slot < inventory.getContents().length; slot++) {
				if (inventory.getItem(slot) != null) {
					System.out.println("slot " + slot + ": " + describe(inventory.getItem(slot)));
				}
			}
			System.out.println("velocity " + describe(player.getVelocity()));
			return;
		}
		ItemStack item = action.equals("place") ? null : inventory.getItem(Integer.parseInt(value));
		Event event;
		if (action.equals("use")) {
			event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item);
		} else if (action.equals("drop") && item != null) {
			event = new PlayerDropItemEvent(player, new Item(item));
		} else if (action.equals("click")) {
			event = new InventoryClickEvent(player, item);
		} else if (action.equals("place")) {
			event = new BlockPlaceEvent(new Block(Material.valueOf(value.toUpperCase())), player);
		} else {
			throw new IllegalArgumentException("cannot " + action + " " + value);
		}
		player.setVelocity(new Vector(0, 0, 0));
		// Only public handler methods are found, and they run in registration order. Bukkit also
		// finds non-public ones and orders handlers by priority.
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
		if (action.equals("drop") && !event.isCancelled()) {
			inventory.setItem(Integer.parseInt(value), null);
		}
		System.out.println(action + ": cancelled " + event.isCancelled() + ", result " + event.getResult()
				+ ", velocity " + describe(player.getVelocity()));
	}

	private void tick(long count) {
		ticks += count;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			if (due.get(id) <= ticks) {
				tasks.remove(id).run();
			}
		}
	}

	private static String describe(Vector velocity) {
		return String.format("%.2f %.2f %.2f", velocity.getX(), velocity.getY(), velocity.getZ())
				.replace("-0.00", "0.00");
	}

	private static String describe(ItemStack item) throws Exception {
		String text = item.getType() + " x" + item.getAmount();
		if (item.hasItemMeta()) {
			text += " \"" + item.getItemMeta().getDisplayName() + "\"";
		}
		if (item.getItemMeta() instanceof SkullMeta) {
			Field field = SkullMeta.class.getDeclaredField("profile");
			field.setAccessible(true);
			GameProfile profile = (GameProfile) field.get(item.getItemMeta());
			if (profile != null) {
				text += " skin " + new String(
						Base64.getDecoder().decode(profile.getProperties().get("textures").getValue()));
			}
		}
		return text;
	}
}

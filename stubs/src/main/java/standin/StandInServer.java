// Stand-in for a Bukkit server, not the real thing.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

/**
 * Stand-in for a Bukkit server, not the real thing: it loads one plugin, lets typed lines act for
 * players in a flat world and prints what they would see, colour codes stripped. Start it as
 * {@code java -jar stubs/target/server.jar PLUGIN.jar}.
 */
public class StandInServer implements Server, PluginManager {

	private static final String HELP = String.join(System.lineSeparator(),
			"join NAME               a player joins, standing on a solid block",
			"op NAME                 the player has every permission",
			"perm NAME NODE          the player gets one more permission",
			"NAME /LABEL [ARGS]      the player types a command",
			"console /LABEL [ARGS]   the console types it",
			"click NAME SLOT         the player clicks that slot of the inventory it has open",
			"air NAME | ground NAME  the block under the player becomes air | solid again",
			"sprint NAME | sneak NAME  toggles the player's sprinting | sneaking",
			"tick N                  the scheduler runs N ticks",
			"quit NAME               the player leaves",
			"stop");

	private final PrintStream out;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final World world = new StandInWorld();
	private final CommandSender console;
	private final JavaPlugin plugin;
	private int joined;

	/** Loads the plugin from a jar or a folder of classes, its data folder in plugins/, and enables it. */
	public StandInServer(File pluginFile, PrintStream out) throws Exception {
		this.out = out;
		console = message -> out.println("[console] " + ChatColor.stripColor(message));
		URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
		plugin = JavaPlugin.load(this, loader, new File("plugins"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar server.jar PLUGIN.jar");
			System.exit(2);
		}
		StandInServer server = new StandInServer(new File(args[0]), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!server.type(line)) {
					break;
				}
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		server.stop();
	}

	/** Carries out one typed line; false for stop. */
	public boolean type(String line) {
		String[] words = line.trim().split("\\s+");
		String second = words.length > 1 ? words[1] : "";
		boolean command = second.startsWith("/");
		StandInPlayer player = players.get(command ? words[0] : second);
		if (words[0].equals("stop")) {
			return false;
		} else if (command && (player != null || words[0].equals("console"))) {
			String label = second.substring(1).toLowerCase();
			CommandSender sender = player != null ? player : console;
			PluginCommand pluginCommand = plugin.getCommand(label);
			if (pluginCommand == null) {
				sender.sendMessage("Unknown command.");
			} else {
				pluginCommand.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (words.length == 2 && words[0].equals("join") && player == null) {
			players.put(second, new StandInPlayer(second, new Location(world, 100 * joined++, 64, 0, 0, 0)));
			blocks.put(below(players.get(second)), Material.STONE);
		} else if (words.length == 2 && words[0].equals("tick") && second.matches("\\d+")) {
			tick(Integer.parseInt(second));
		} else if (player != null && words.length == 3 && words[0].equals("perm")) {
			player.permissions.add(words[2]);
		} else if (player != null && words.length == 3 && words[0].equals("click") && words[2].matches("\\d+")) {
			click(second, Integer.parseInt(words[2]));
		} else if (player != null && words.length == 2 && words[0].matches("op|air|ground|sprint|sneak|quit")) {
			act(player, words[0]);
		} else {
			out.println(HELP);
		}
		return true;
	}

	private void act(StandInPlayer player, String action) {
		switch (action) {
		case "op":
			player.op = true;
			break;
		case "air":
			blocks.put(below(player), Material.AIR);
			break;
		case "ground":
			blocks.put(below(player), Material.STONE);
			break;
		case "sprint":
			player.sprinting = !player.sprinting;
			break;
		case "sneak":
			player.sneaking = !player.sneaking;
			break;
		case "quit":
			callEvent(new PlayerQuitEvent(player));
			players.remove(player.name);
			player.online = false;
		}
	}

	private List<Integer> below(StandInPlayer player) {
		return ((StandInBlock) player.location.getBlock().getRelative(BlockFace.DOWN)).position;
	}

	/** The player clicks a slot of the inventory it has open; null when it has none open. */
	public InventoryClickEvent click(String name, int slot) {
		StandInPlayer player = players.get(name);
		if (player.open == null) {
			out.println("[" + name + "] has no inventory open");
			return null;
		}
		ItemStack[] items = player.open.getContents();
		InventoryClickEvent event = new InventoryClickEvent(player, player.open, slot < items.length ? items[slot] : null);
		callEvent(event);
		return event;
	}

	/** Runs the scheduler, then tells for each online player what it saw, heard and did meanwhile. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
		for (StandInPlayer player : players.values()) {
			float[] o = player.lastOffsets;
			String last = o == null ? "" : player.lastEffect == Effect.COLOURED_DUST
					? String.format(", last colour %d,%d,%d", (int) o[0], (int) o[1], (int) o[2])
					: String.format(", last offsets %s,%s,%s", o[0], o[1], o[2]);
			// Adding 0.0 prints -0.0 as 0.00.
			out.printf("[%s] %d particles %s%s; sounds %s; flying %b, allowed to fly %b; velocity %.2f,%.2f,%.2f%n",
					player.name, player.particles, player.effects, last, player.sounds, player.flying,
					player.allowFlight, player.velocity.getX() + 0.0, player.velocity.getY() + 0.0, player.velocity.getZ() + 0.0);
			player.particles = 0;
			player.effects.clear();
			player.lastOffsets = null;
			player.sounds.clear();
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory() {
			private ItemStack[] items = new ItemStack[size];

			@Override
			public String getName() {
				return title;
			}

			@Override
			public ItemStack[] getContents() {
				return items.clone();
			}

			@Override
			public void setContents(ItemStack[] contents) {
				// Longer contents are cut to the size here, where Bukkit throws
				// IllegalArgumentException.
				items = Arrays.copyOf(contents, size);
			}
		};
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here, where Bukkit also registers the listener class's own
		// non-public handlers.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null) {
				handlers.add(new Handler(annotation.priority(), listener, method));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.priority));
	}

	private void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method, e);
				}
			}
		}
	}

	private static class Handler {
		final EventPriority priority;
		final Listener listener;
		final Method method;

		Handler(EventPriority priority, Listener listener, Method method) {
			this.priority = priority;
			this.listener = listener;
			this.method = method;
		}
	}

	/** Air everywhere but the blocks the players stand on. */
	private class StandInWorld implements World {

		@Override
		public Block getBlockAt(int x, int y, int z) {
			return new StandInBlock(Arrays.asList(x, y, z));
		}

		@Override
		public void playSound(Location location, Sound sound, float volume, float pitch) {
			for (StandInPlayer player : players.values()) {
				// The range is 16 times the volume here, even below volume 1, whereas Minecraft
				// keeps it at 16 blocks for quieter sounds.
				if (player.location.distanceSquared(location) <= 16 * volume * 16 * volume) {
					player.sounds.add(sound);
				}
			}
		}

		@Override
		public Spigot spigot() {
			return new Spigot() {
				@Override
				public void playEffect(Location location, Effect effect, int id, int data, float offsetX,
						float offsetY, float offsetZ, float speed, int particleCount, int radius) {
					for (StandInPlayer player : players.values()) {
						if (player.location.distanceSquared(location) <= (double) radius * radius) {
							player.particles += Math.max(particleCount, 1);
							player.effects.add(effect);
							player.lastEffect = effect;
							player.lastOffsets = new float[] {offsetX, offsetY, offsetZ};
						}
					}
				}
			};
		}
	}

	private class StandInBlock implements Block {
		final List<Integer> position;

		StandInBlock(List<Integer> position) {
			this.position = position;
		}

		@Override
		public Block getRelative(BlockFace face) {
			return new StandInBlock(Arrays.asList(position.get(0) + face.getModX(), position.get(1) + face.getModY(),
					position.get(2) + face.getModZ()));
		}

		@Override
		public Material getType() {
			Material type = blocks.get(position);
			return type == null ? Material.AIR : type;
		}
	}

	private class StandInPlayer implements Player {
		final String name;
		final UUID uuid;
		final Location location;
		final Set<String> permissions = new HashSet<>();
		final Map<String, MetadataValue> metadata = new HashMap<>();
		boolean op, online = true, sprinting, sneaking, flying, allowFlight;
		Vector velocity = new Vector(0, 0, 0);
		Inventory open;
		int particles;
		final Set<Effect> effects = EnumSet.noneOf(Effect.class);
		Effect lastEffect;
		float[] lastOffsets;
		final List<Sound> sounds = new ArrayList<>();

		StandInPlayer(String name, Location location) {
			this.name = name;
			this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
			this.location = location;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String node) {
			// Op grants every node here, while Bukkit withholds from ops the nodes whose default
			// is false and grants nodes whose default is true to every player.
			return op || permissions.contains(node);
		}

		@Override
		public void openInventory(Inventory inventory) {
			// No InventoryOpenEvent is fired here, unlike Bukkit.
			open = inventory;
			out.println("[" + name + "] opens " + ChatColor.stripColor(inventory.getName()));
			ItemStack[] items = inventory.getContents();
			for (int slot = 0; slot < items.length; slot++) {
				if (items[slot] != null) {
					short damage = items[slot].getDurability();
					out.println("  " + slot + ": " + ChatColor.stripColor(items[slot].getItemMeta().getDisplayName())
							+ (damage == 0 ? "" : " (" + items[slot].getType() + ":" + damage + ")"));
				}
			}
		}

		@Override
		public void closeInventory() {
			// Closing fires no InventoryCloseEvent here, unlike Bukkit.
			if (open != null) {
				open = null;
				out.println("[" + name + "] closes the inventory");
			}
		}

		@Override
		public UUID getUniqueId() {
			return uuid;
		}

		@Override
		public boolean isOnline() {
			return online;
		}

		@Override
		public boolean isDead() {
			// Players never die in this world, so this is fixed at false.
			return false;
		}

		@Override
		public World getWorld() {
			return world;
		}

		@Override
		public Location getLocation() {
			return location.clone();
		}

		@Override
		public Location getEyeLocation() {
			// The eyes stay 1.62 above the feet even while sneaking, where Bukkit lowers a
			// sneaking player's eye height.
			return getLocation().add(0, 1.62, 0);
		}

		@Override
		public void setVelocity(Vector velocity) {
			this.velocity = velocity;
		}

		@Override
		public void setFallDistance(float distance) {
			// Nothing falls in this world, so there is no distance to reset.
		}

		@Override
		public boolean isSprinting() {
			return sprinting;
		}

		@Override
		public boolean isSneaking() {
			return sneaking;
		}

		@Override
		public void setAllowFlight(boolean flight) {
			allowFlight = flight;
			flying &= flight;
		}

		@Override
		public void setFlying(boolean value) {
			// Flying is set even when flight is not allowed, where Bukkit throws
			// IllegalArgumentException.
			flying = value;
		}

		@Override
		public void setMetadata(String key, MetadataValue value) {
			// Each key holds one value here, the last one set winning, whereas Bukkit keeps one
			// value per plugin under each key.
			metadata.put(key, value);
		}

		@Override
		public List<MetadataValue> getMetadata(String key) {
			MetadataValue value = metadata.get(key);
			return value == null ? Collections.<MetadataValue>emptyList() : Collections.singletonList(value);
		}

		@Override
		public boolean hasMetadata(String key) {
			return metadata.containsKey(key);
		}
	}
}

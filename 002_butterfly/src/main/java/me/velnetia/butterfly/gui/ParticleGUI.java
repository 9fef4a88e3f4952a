/*
 * Builds two chest menus once, when the object is constructed, and handles clicks in them so a
 * player can pick a particle effect, a wing shape or a colour for their wings. The 54-slot menu
 * holds the effect icons from the first slot and the wing-shape icons in its last four slots, and
 * one of its icons leads on to the 18-slot colour menu. On a click in either menu the handler
 * cancels the click, identifies the clicked item and checks a permission. It then either updates
 * the Butterfly the plugin already tracks for that player or constructs a new one. The chosen wing
 * shape is kept in player metadata under "wingtype", so later effect or colour picks reuse it,
 * with BUTTERFLY as the fallback when none is set.
 */
package me.velnetia.butterfly.gui;

import me.velnetia.butterfly.Butterfly;
import me.velnetia.butterfly.ButterflyPlugin;
import me.velnetia.butterfly.Color;
import me.velnetia.butterfly.utils.ParticleEffect;
import me.velnetia.butterfly.utils.WingType;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.FixedMetadataValue;

public class ParticleGUI implements Listener {

	/**
	 * Index-aligned with icons: a click on icons[i] applies effects[i], except at index 7, whose
	 * icon opens the colour menu instead of applying an effect.
	 */
	private ParticleEffect[] effects = {
		ParticleEffect.CRIT,
		ParticleEffect.CRIT_MAGIC,
		ParticleEffect.CLOUD,
		ParticleEffect.DRIP_LAVA,
		ParticleEffect.DRIP_WATER,
		ParticleEffect.FIREWORKS_SPARK,
		ParticleEffect.FLAME,
		ParticleEffect.HEART,
		ParticleEffect.NOTE,
		ParticleEffect.PORTAL,
		ParticleEffect.SMOKE_NORMAL,
		ParticleEffect.VILLAGER_HAPPY,
		ParticleEffect.WATER_SPLASH,
	};
	
	/**
	 * Placed in slots 0 to 12 of the main menu. Clicks are matched against these exact stacks with
	 * ItemStack.equals, so material, display name and the data set in createItem must all agree.
	 */
	private ItemStack[] icons;
	/**
	 * Laid out in array order in the colour menu. Clicks there are matched by stripped display
	 * name, not against these stacks.
	 */
	private ItemStack[] colours;
	/**
	 * Held in the order BUTTERFLY, BUG, HANGING1, HANGING2 and placed into slots 50 to 53. The two
	 * feathers differ only by display name, which is enough for equals to tell them apart.
	 */
	private ItemStack[] types;
	/**
	 * Supplies config messages and the server, and reports through isUsing and get whether a
	 * player already has wings.
	 */
	private ButterflyPlugin plugin;
	
	/**
	 * One instance, opened by every player who calls open rather than copied per player.
	 */
	private Inventory inv;
	/**
	 * Also a single shared instance, opened only through the redstone icon at icons[7].
	 */
	private Inventory colourMenu;
	
	
	/**
	 * Needs the config keys menu-title and color-menu-title. The listener is registered last, once
	 * both menus and every item array exist, because click reads all of them.
	 */
	public ParticleGUI(ButterflyPlugin plugin) {
		this.plugin = plugin;
		icons = new ItemStack[] {
				createItem(Material.ARROW, ChatColor.GOLD + "Critical Effect"),
				createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA + "Magic Critical Effect"),
				createItem(Material.MONSTER_EGG, ChatColor.GRAY + "Cloud"),
				createItem(Material.LAVA_BUCKET, ChatColor.GOLD + "Lava Drip Effect"),
				createItem(Material.WATER_BUCKET, ChatColor.BLUE + "Water Drip Effect"),
				createItem(Material.FIREWORK, ChatColor.AQUA + "Firework Spark Effect"),
				createItem(Material.BLAZE_ROD, ChatColor.RED + "Flame Effect"),
				createItem(Material.REDSTONE_BLOCK, ChatColor.DARK_RED + "Redstone Effect"),
				createItem(Material.NOTE_BLOCK, ChatColor.GREEN + "Music Effect"),
				createItem(Material.OBSIDIAN, ChatColor.DARK_PURPLE + "Portal Effect"),
				createItem(Material.COAL_BLOCK, ChatColor.DARK_GRAY + "Smoke Effect"),
				createItem(Material.EMERALD, ChatColor.DARK_GREEN + "Green Star Effect"),
				createItem(Material.WATER_LILY, ChatColor.BLUE + "Water Splash Effect")
		};
		
		types = new ItemStack[] {
				createItem(Material.SUGAR, ChatColor.LIGHT_PURPLE + "Butterfly"),
				createItem(Material.COAL, ChatColor.DARK_GRAY + "Bug"),
				createItem(Material.FEATHER, ChatColor.GRAY + "Hanging 1"),
				createItem(Material.FEATHER, ChatColor.GRAY + "Hanging 2")
		};
		
		// 54 slots make six rows, and the title text comes from the config key menu-title.
		inv = plugin.getServer().createInventory(null, 54, ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("menu-title")));
		// Built as a full-size array so that slots 13 to 49 stay null, and therefore empty, when
		// it is applied with setContents.
		ItemStack[] contents = new ItemStack[54];
		
		for(int i = 0; i < icons.length; i++) {
			contents[i] = icons[i];
		}
		
		// wing types fill the last slots of the menu
		for(int i = 0; i < types.length; i++) {
			// Counts down from the end: i = 0 puts types[3] (Hanging 2) into slot 53, and i = 3
			// puts types[0] (Butterfly) into slot 50. The click handler's fixed slots 50 to 53
			// rely on this layout.
			contents[54 - i - 1] = types[types.length - 1 - i];
		}
		
		inv.setContents(contents);
		
		// The third argument is the wool colour, set as both the data byte and the durability that
		// the client draws. The colour click handler ignores it and matches on the display name.
		colours = new ItemStack[] {
				createItem(Material.WOOL, ChatColor.RED + "Red", 14),
				createItem(Material.WOOL, ChatColor.GOLD + "Orange", 1),
				createItem(Material.WOOL, ChatColor.YELLOW + "Yellow", 4),
				createItem(Material.WOOL, ChatColor.GREEN + "Light Green", 5),
				createItem(Material.WOOL, ChatColor.DARK_GREEN + "Green", 13),
				createItem(Material.WOOL, ChatColor.DARK_AQUA + "Cyan", 9),
				createItem(Material.WOOL, ChatColor.AQUA + "Light Blue", 3),
				createItem(Material.WOOL, ChatColor.BLUE + "Blue", 11),
				createItem(Material.WOOL, ChatColor.DARK_PURPLE + "Purple", 10),
				createItem(Material.WOOL, ChatColor.LIGHT_PURPLE + "Pink", 6),
				createItem(Material.WOOL, ChatColor.WHITE + "White", 0),
				createItem(Material.WOOL, ChatColor.BLACK + "Black", 15),
				createItem(Material.RED_ROSE, ChatColor.BOLD + "Personal Colour!"),
		};
		
		// 18 slots make two rows, and the 13 colour items fill slots 0 to 12 in array order.
		colourMenu = plugin.getServer().createInventory(null, 18, ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("color-menu-title")));
		colourMenu.setContents(colours);
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Closing first ends whatever inventory view the player already has before the shared menu is
	 * shown.
	 */
	public void open(Player player) {
		player.closeInventory();
		player.openInventory(inv);
	}

	/**
	 * Runs for every inventory click on the server. The title checks below pick out the two menus,
	 * and every other inventory passes through untouched.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void click(InventoryClickEvent e) {
		Inventory inv = e.getInventory();
		HumanEntity entity = e.getWhoClicked();
		
		// Clickers that are not players are ignored, because the handling below needs a Player for
		// permissions, messages and metadata.
		if(!(entity instanceof Player)) {
			return;
		}
		
		Player player = (Player)entity;
		
		// A menu is recognised by its title alone, compared with this literal text ignoring case,
		// not by inventory identity.
		if(inv.getName().equalsIgnoreCase("Choose your particle!")) {
			// The click is cancelled before any matching, so icons stay in place even when the
			// slot is empty, nothing matches or permission is refused.
			e.setCancelled(true);
			
			ItemStack is = e.getCurrentItem();
			
			// Empty slots and items without a display name are skipped. Every menu item gets a
			// display name from createItem.
			if(is == null || !is.hasItemMeta() || !is.getItemMeta().hasDisplayName()) {
				return;
			}
			
			// Every effect branch follows the same pattern. Without the permission, the player
			// gets the no-permissions message and the menu stays open. With it, set applies
			// effects[i] and the menu closes. For example, a click on the arrow needs
			// wings.use.crit and applies CRIT.
			if(is.equals(icons[0])) {
				if(!player.hasPermission("wings.use.crit")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[0]);
					player.closeInventory();
				}
			} else if(is.equals(icons[1])) {
				if(!player.hasPermission("wings.use.magiccrit")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[1]);
					player.closeInventory();
				}
			} else if(is.equals(icons[2])) {
				if(!player.hasPermission("wings.use.cloud")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[2]);
					player.closeInventory();
				}
			} else if(is.equals(icons[3])) {
				if(!player.hasPermission("wings.use.lava")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[3]);
					player.closeInventory();
				}
			} else if(is.equals(icons[4])) {
				if(!player.hasPermission("wings.use.water")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[4]);
					player.closeInventory();
				}
			} else if(is.equals(icons[5])) {
				if(!player.hasPermission("wings.use.firework")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[5]);
					player.closeInventory();
				}
			} else if(is.equals(icons[6])) {
				if(!player.hasPermission("wings.use.flame")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[6]);
					player.closeInventory();
				}
			} else if(is.equals(icons[7])) {
				// This branch has no permission check of its own; colour permissions are checked
				// once a colour is clicked in the colour menu.
				openColourMenu(player);
			} else if(is.equals(icons[8])) {
				if(!player.hasPermission("wings.use.music")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[8]);
					player.closeInventory();
				}
			} else if(is.equals(icons[9])) {
				if(!player.hasPermission("wings.use.portal")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[9]);
					player.closeInventory();
				}
			} else if(is.equals(icons[10])) {
				if(!player.hasPermission("wings.use.smoke")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[10]);
					player.closeInventory();
				}
			} else if(is.equals(icons[11])) {
				if(!player.hasPermission("wings.use.greenstar")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[11]);
					player.closeInventory();
				}
			} else if(is.equals(icons[12])) {
				if(!player.hasPermission("wings.use.splash")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
					return;
				} else {
					set(player, effects[12]);
					player.closeInventory();
				}
			} else if(is.equals(e.getInventory().getContents()[50])) {
				setWingType(player, WingType.BUTTERFLY, plugin);
				player.closeInventory();
			} else if(is.equals(e.getInventory().getContents()[51])) {
				setWingType(player, WingType.BUG, plugin);
				player.closeInventory();
			} else if(is.equals(e.getInventory().getContents()[52])) {
				setWingType(player, WingType.HANGING1, plugin);
				player.closeInventory();
			} else if(is.equals(e.getInventory().getContents()[53])) {
				setWingType(player, WingType.HANGING2, plugin);
				player.closeInventory();
			}
		} else if(inv.getName().equalsIgnoreCase("Choose your colour!")) {
			e.setCancelled(true);
			
			ItemStack is = e.getCurrentItem();
			
			if(is == null || !is.hasItemMeta() || !is.getItemMeta().hasDisplayName()) {
				return;
			}
			
			// The display name has its colour and format codes stripped and is lower-cased before
			// matching, so the bold "Personal Colour!" becomes "personal colour!". A name that
			// matches no case falls through to closing the menu.
			switch(ChatColor.stripColor(is.getItemMeta().getDisplayName()).toLowerCase()) {
				case "red":
					if(!player.hasPermission("wings.use.red")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						// The wing shape passed on is the first "wingtype" metadata value, turned
						// back into a WingType by name, or BUTTERFLY when the player has none. It
						// only matters when setColour must construct new wings.
						setColour(player, Color.RED, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "orange":
					if(!player.hasPermission("wings.use.orange")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.ORANGE, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "yellow":
					if(!player.hasPermission("wings.use.yellow")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.YELLOW, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "light green":
					if(!player.hasPermission("wings.use.lightgreen")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.LIGHTGREEN, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "green":
					if(!player.hasPermission("wings.use.green")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.GREEN, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "cyan":
					if(!player.hasPermission("wings.use.cyan")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.CYAN, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "light blue":
					if(!player.hasPermission("wings.use.lightblue")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.LIGHTBLUE, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "blue":
					if(!player.hasPermission("wings.use.blue")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.BLUE, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "purple":
					if(!player.hasPermission("wings.use.purple")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.PURPLE, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "pink":
					if(!player.hasPermission("wings.use.pink")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.PINK, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "white":
					if(!player.hasPermission("wings.use.white")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.WHITE, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "black":
					if(!player.hasPermission("wings.use.black")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						setColour(player, Color.BLACK, !player.getMetadata("wingtype").isEmpty() ? 
								WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
								WingType.BUTTERFLY);
					}
					break;
				case "personal colour!":
					if(!player.hasPermission("wings.use.personalcolor")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
						return;
					} else {
						// Personal colour sets null as the colour on existing wings, or constructs
						// new wings with no colour argument at all.
						if(plugin.isUsing(player)) {
							plugin.get(player).setColor(null);
						} else {
							new Butterfly(player, !player.getMetadata("wingtype").isEmpty() ? 
									WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
									WingType.BUTTERFLY, plugin);
						}
					}
			}
			
			// Reached after a successful colour pick or an unmatched name. Permission refusals
			// return earlier and leave the colour menu open.
			player.closeInventory();
		}
	}

	/**
	 * The permission name is built from the enum constant, so HANGING1 needs wings.types.hanging1.
	 * This method never constructs wings; it only records the choice and updates wings the plugin
	 * already tracks.
	 */
	private void setWingType(Player player, WingType type, ButterflyPlugin plugin) {
		if(!player.hasPermission("wings.types." + type.name().toLowerCase())) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("no-permissions")));
			return;
		} else {
			// Stored first, so that later picks in set, setColour and the personal-colour branch
			// read this shape back through WingType.valueOf on the value's string form.
			player.setMetadata("wingtype", new FixedMetadataValue(plugin, type));
			// In the wing-type-changed message, {type} is replaced with the lower-cased constant
			// name, for example "bug".
			player.sendMessage(ChatColor.translateAlternateColorCodes('§', plugin.getConfig().getString("wing-type-changed").replace("{type}", type.name().toLowerCase())));
			
			if(plugin.isUsing(player)) {
				plugin.get(player).setType(type);
			}
		}
	}
	
	/**
	 * Same update-or-create shape as set. Existing wings keep their shape and change only colour,
	 * so type is used only when new wings are built.
	 */
	private void setColour(Player player, Color c, WingType type) {
		if(plugin.isUsing(player)) {
			plugin.get(player).setColor(c);
		} else {
			new Butterfly(player, c, type, plugin);
		}
	}
	
	/**
	 * Closing the particle menu first lets the colour menu replace it as the player's open view.
	 */
	private void openColourMenu(Player player) {
		player.closeInventory();
		player.openInventory(colourMenu);
	}

	/**
	 * Existing wings receive only the new effect. Otherwise new wings are built with the effect
	 * and the stored or default wing shape.
	 */
	private void set(Player player, ParticleEffect effect) {
		if(plugin.isUsing(player)) {
			plugin.get(player).setEffect(effect);
		} else {
			new Butterfly(player, effect, !player.getMetadata("wingtype").isEmpty() ? 
					WingType.valueOf(player.getMetadata("wingtype").get(0).asString()) :
					WingType.BUTTERFLY, plugin);
		}
	}
	
	@SuppressWarnings("deprecation")
	private ItemStack createItem(Material mat, String name) {
		// Items without a colour get data and durability 0.
		return createItem(mat, name, 0);
	}

	@SuppressWarnings({ "deprecation" })
	private ItemStack createItem(Material mat, String name, int data) {
		// The meta is read, given the name, and written back, because the display name takes
		// effect on the stack only once setItemMeta is called.
		ItemStack is = new ItemStack(mat);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(name);
		is.setItemMeta(im);
		// Applied after the meta. The int is cast to a byte; the values used here are all between
		// 0 and 15. The client takes the wool colour from the durability, not the data.
		is.setData(new MaterialData(mat, (byte)data));
		is.setDurability((short)data);
		return is;
	}
}

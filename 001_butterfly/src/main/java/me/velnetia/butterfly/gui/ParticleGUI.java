/*
 * Builds two fixed chest menus, one for the particle effect and one for the wing colour, and
 * handles clicks in both. Clicks are routed by inventory title. A particle icon is matched against
 * icons and its effect at the same index is applied through set, while the redstone icon opens the
 * colour menu. Wool items there are matched by their stripped display name and applied through
 * setColour. Both helpers reuse the player's Butterfly when the plugin already tracks one and
 * otherwise construct a new one.
 */
package me.velnetia.butterfly.gui;

import me.velnetia.butterfly.Butterfly;
import me.velnetia.butterfly.ButterflyPlugin;
import me.velnetia.butterfly.Color;
import me.velnetia.butterfly.utils.ParticleEffect;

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

public class ParticleGUI implements Listener{
	
	/**
	 * Parallel to icons: the icon at index i selects effects[i], so reordering one array without
	 * the other changes which effect each icon gives.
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
			ParticleEffect.WATER_SPLASH
	};
	
	/**
	 * Held as a field so click can compare the clicked stack against these exact stacks.
	 */
	private ItemStack[] icons;
	/**
	 * Kept alongside colourMenu; click identifies colour items by their name, not by comparing
	 * against this array.
	 */
	private ItemStack[] colours;
	private ButterflyPlugin plugin;
	private Inventory inv;
	private Inventory colourMenu;

	public ParticleGUI(ButterflyPlugin m){
		this.plugin = m;
		icons = new ItemStack[]{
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
		// 18 slots for 13 icons: setContents fills slots 0 to 12 and leaves the rest empty.
		inv = m.getServer().createInventory(null, 18, "Choose your particle!");
		inv.setContents(icons);
		
		colours = new ItemStack[]{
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
				createItem(Material.RED_ROSE, ChatColor.BOLD + "Personal Colour!")
		};
		
		// Both titles are the strings click compares against, so renaming a menu means changing
		// the matching string there too.
		colourMenu = m.getServer().createInventory(null, 18, "Choose your colour!");
		colourMenu.setContents(colours);
		
		// Registered once at construction; this single instance serves every player, since both
		// inventories are shared objects seen by all viewers.
		m.getServer().getPluginManager().registerEvents(this, m);
	}
	
	/**
	 * Any open inventory is closed first so the particle menu replaces it.
	 */
	public void open(Player p){
		p.closeInventory();
		p.openInventory(inv);
	}
	
	/**
	 * Runs for every inventory click on the server, so it first drops non-player clickers and then
	 * any inventory whose title matches neither menu.
	 */
	@EventHandler
	public void click(InventoryClickEvent e){
		// For a click in the player's own slots while a menu is open, this is still the menu, so
		// those clicks are cancelled as well.
		Inventory inv = e.getInventory();
		HumanEntity entity = e.getWhoClicked();
		if(!(entity instanceof Player)){
			return;
		}else{
			Player p = (Player) entity;
			if(inv.getName().equalsIgnoreCase("Choose your particle!")){
				// Cancelling before any check stops items being taken from or placed into the
				// menu, even on a click that matches nothing.
				e.setCancelled(true);
				ItemStack is = e.getCurrentItem();
				// Clicking an empty slot yields no item, which would fail the equals checks below.
				if(is==null){
					return;
				}
				// ItemStack equality compares type, amount, durability and meta, so only an
				// unchanged copy of an icon matches; the redstone icon at index 7 opens the colour
				// menu rather than applying an effect.
				if(is.equals(icons[0])){
					// Returning without closing keeps the menu open after a denied choice; on
					// success set runs and the menu closes.
					if(!p.hasPermission("butterfly.use.crit")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[0]);
					p.closeInventory();
				}else if(is.equals(icons[1])){
					if(!p.hasPermission("butterfly.use.magiccrit")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[1]);
					p.closeInventory();
				}else if(is.equals(icons[2])){
					if(!p.hasPermission("butterfly.use.cloud")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[2]);
					p.closeInventory();
				}else if(is.equals(icons[3])){
					if(!p.hasPermission("butterfly.use.lava")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[3]);
					p.closeInventory();
				}else if(is.equals(icons[4])){
					if(!p.hasPermission("butterfly.use.water")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[4]);
					p.closeInventory();
				}else if(is.equals(icons[5])){
					if(!p.hasPermission("butterfly.use.firework")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[5]);
					p.closeInventory();
				}else if(is.equals(icons[6])){
					if(!p.hasPermission("butterfly.use.flame")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[6]);
					p.closeInventory();
				}else if(is.equals(icons[7])){
					//REDSTONE COLOUR
					openColourMenu(p);
				}else if(is.equals(icons[8])){
					if(!p.hasPermission("butterfly.use.music")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[8]);
					p.closeInventory();
				}else if(is.equals(icons[9])){
					if(!p.hasPermission("butterfly.use.portal")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[9]);
					p.closeInventory();
				}else if(is.equals(icons[10])){
					if(!p.hasPermission("butterfly.use.smoke")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[10]);
					p.closeInventory();
				}else if(is.equals(icons[11])){
					if(!p.hasPermission("butterfly.use.greenstar")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[11]);
					p.closeInventory();
				}else if(is.equals(icons[12])){
					if(!p.hasPermission("butterfly.use.splash")){
						p.sendMessage(ChatColor.RED + "You don't have permission to use this effect!");
						return;
					}
					set(p, effects[12]);
					p.closeInventory();
				}
				
			}else if(inv.getName().equalsIgnoreCase("Choose your colour!")){
				e.setCancelled(true);
				ItemStack is = e.getCurrentItem();
				// Empty slots and items without a display name are dropped before the name is
				// read, since the switch needs that name.
				if(is==null || !is.hasItemMeta() || !is.getItemMeta().hasDisplayName()){
					return;
				}else{
					// Colour codes are stripped and the text lower-cased, so the wool named
					// ChatColor.RED + "Red" matches case "red" and the bold rose matches "personal
					// colour!"; a name with no case falls through to closing the menu.
					switch(ChatColor.stripColor(is.getItemMeta().getDisplayName()).toLowerCase()){
					case "red":
						if(!p.hasPermission("butterfly.use.red")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.RED);
						break;
					case "orange":
						if(!p.hasPermission("butterfly.use.orange")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.ORANGE);
						break;
					case "yellow":
						if(!p.hasPermission("butterfly.use.yellow")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.YELLOW);
						break;
					case "light green":
						if(!p.hasPermission("butterfly.use.lightgreen")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.LIGHTGREEN);
						break;
					case "green":
						if(!p.hasPermission("butterfly.use.green")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.GREEN);
						break;
					case "cyan":
						if(!p.hasPermission("butterfly.use.cyan")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.CYAN);
						break;
					case "light blue":
						if(!p.hasPermission("butterfly.use.lightblue")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.LIGHTBLUE);
						break;
					case "blue":
						if(!p.hasPermission("butterfly.use.blue")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.BLUE);
						break;
					case "purple":
						if(!p.hasPermission("butterfly.use.purple")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.PURPLE);
						break;
					case "pink":
						if(!p.hasPermission("butterfly.use.pink")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.PINK);
						break;
					case "white":
						if(!p.hasPermission("butterfly.use.white")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.WHITE);
						break;
					case "black":
						if(!p.hasPermission("butterfly.use.black")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						setColour(p, Color.BLACK);
						break;
					// The personal colour needs only butterfly.use.default: an existing Butterfly
					// gets a null colour, otherwise one is built with no colour argument.
					case "personal colour!":
						if(!p.hasPermission("butterfly.use.default")){
							p.sendMessage(ChatColor.RED + "You don't have permission to use that colour!");
							return;
						}
						if(plugin.isUsing(p)){
							plugin.get(p).setColor(null);
						}else{
							new Butterfly(p, plugin);
						}
						break;
					}
					// Reached after any recognised or unrecognised name, but not after a denied
					// permission, which returned earlier.
					p.closeInventory();
				}
			}
		}
	}
	
	/**
	 * Either updates the tracked Butterfly's colour or constructs one with it; the new object is
	 * not kept here.
	 */
	private void setColour(Player p, Color c){
		if(plugin.isUsing(p)){
			plugin.get(p).setColor(c);
		}else{
			new Butterfly(p, c, plugin);
		}
	}
	
	/**
	 * Called from inside the click handler; closing first swaps the particle menu for the colour
	 * menu.
	 */
	private void openColourMenu(Player p){
		p.closeInventory();
		p.openInventory(colourMenu);
	}
	
	/**
	 * Same reuse-or-create rule as setColour, applied to the particle effect.
	 */
	private void set(Player p, ParticleEffect effect){
		if(plugin.isUsing(p)){
			plugin.get(p).setEffect(effect);
		}else{
			new Butterfly(p, effect, plugin);
		}
	}
	
	/**
	 * getItemMeta hands back a copy, so the renamed meta must be written back with setItemMeta for
	 * the name to show.
	 */
	private ItemStack createItem(Material m, String name){
		ItemStack is = new ItemStack(m);
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(name);
		is.setItemMeta(meta);
		return is;
	}
	
	/**
	 * The data value is set as the item's material data, narrowed to a byte, and as its
	 * durability, from which the client takes the wool colour. Each wool item above uses its own
	 * value, and the click handler never reads it.
	 */
	private ItemStack createItem(Material m, String name, int data){
		ItemStack is = new ItemStack(m);
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(name);
		is.setItemMeta(meta);
		is.setData(new MaterialData(m, (byte) data));
		is.setDurability((short) data);
		return is;
	}
}

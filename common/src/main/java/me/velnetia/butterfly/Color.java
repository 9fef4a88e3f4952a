/*
 * Lists the twelve wing colours offered by the colour menu, each paired with the chat colour its
 * wool item is named in and a six-digit hex colour string without a leading '#'. Values are set
 * only in the constructor and read through the two getters.
 */
package me.velnetia.butterfly;

import org.bukkit.ChatColor;

public enum Color {

	RED(ChatColor.RED, "FF0000"),
	ORANGE(ChatColor.GOLD, "FF9900"),
	YELLOW(ChatColor.YELLOW, "FFFF00"),
	LIGHTGREEN(ChatColor.GREEN, "66FF33"),
	GREEN(ChatColor.DARK_GREEN, "01b300"),
	CYAN(ChatColor.DARK_AQUA, "019999"),
	LIGHTBLUE(ChatColor.AQUA, "01CCFF"),
	BLUE(ChatColor.BLUE, "0100FF"),
	PURPLE(ChatColor.DARK_PURPLE, "990099"),
	PINK(ChatColor.LIGHT_PURPLE, "FF00FF"),
	WHITE(ChatColor.WHITE, "FFFFFF"),
	BLACK(ChatColor.BLACK, "111111");
	
	private ChatColor chatC;
	private String hex;
	
	private Color(ChatColor c, String hex){
		this.chatC = c;
		this.hex = hex;
	}
	
	public ChatColor getChatColor(){
		return chatC;
	}
	
	public String getHex(){
		return hex;
	}
	
}

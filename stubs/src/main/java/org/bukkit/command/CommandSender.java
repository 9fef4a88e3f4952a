package org.bukkit.command;

/** Stand-in for the Bukkit API, which no registry here serves: only what this project calls. */
public interface CommandSender {

	void sendMessage(String message);
}

// Stand-in for the Bukkit API: whoever sends a command; in the stand-in server always a player.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}

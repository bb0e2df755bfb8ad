// Stand-in for the Bukkit API: runs tasks on the server's main thread. The stand-in server hands every event on its one
// thread, so a task runs at once.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	public void runTask(JavaPlugin plugin, Runnable task) {
		task.run();
	}
}

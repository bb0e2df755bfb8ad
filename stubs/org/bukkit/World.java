// Stand-in for the Bukkit API: a world of the stand-in server, holding the blocks that were placed or clicked.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<String, Block> blocks = new HashMap<>();

	public Block getBlockAt(Location loc) {
		return blocks.computeIfAbsent(loc.getX() + " " + loc.getY() + " " + loc.getZ(), key -> new Block(loc));
	}
}

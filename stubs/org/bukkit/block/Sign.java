// Stand-in for the Bukkit API: a snapshot of a sign block's lines; update() writes it back to the block.
package org.bukkit.block;

import org.bukkit.Location;

public class Sign {
	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		lines = block.lines.clone();
	}

	public Location getLocation() {
		return block.location;
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		block.lines = lines.clone();
		return true;
	}
}

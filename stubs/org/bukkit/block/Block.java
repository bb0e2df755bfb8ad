// Stand-in for the Bukkit API: a block; stone (id 1) until the server makes it a sign post (id 63) with four lines.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
	final Location location;
	public int typeId = 1;
	public String[] lines;

	public Block(Location location) {
		this.location = location;
	}

	public int getTypeId() {
		return typeId;
	}

	public Sign getState() {
		return new Sign(this);
	}
}

// Stand-in for the Bukkit API: the colours the plug-in uses, each printing as § and its code.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), WHITE('f'), GREEN('a'), RED('c'), DARK_RED('4');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}

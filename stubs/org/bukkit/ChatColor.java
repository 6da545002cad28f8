// Stand-in for the Bukkit API: the chat colours the plug-in uses, as § colour codes.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}

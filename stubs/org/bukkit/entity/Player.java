// Stand-in for the Bukkit API: a player on the stand-in server, with an offline-mode UUID.
// An operator holds every permission, any other player none.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> operators;

	public Player(String name, Set<String> operators) {
		this.name = name;
		this.operators = operators;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	@Override
	public boolean hasPermission(String permission) {
		return operators.contains(name.toLowerCase());
	}
}

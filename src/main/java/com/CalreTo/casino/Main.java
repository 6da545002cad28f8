/*
 * Keeps a money balance for each player in the plugin config under "playerMoney.<uuid>" and lets
 * players bet it in four casino tiers through commands. onEnable registers this instance as a
 * listener, so its three command-preprocess handlers run before typed commands are dispatched.
 * onCommand handles all the plugin's commands. Balance commands read the stored value, seeding 100
 * when no integer is stored, then write the new value back and call saveConfig. Casino replies
 * build up in the shared playerMessage field and are sent and cleared at the end of onCommand,
 * while the admin commands send their own messages and return early.
 */
package com.CalreTo.casino;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server creates one instance of the plugin's main class, so the playerMessage field below is
 * shared by every command call.
 */
public class Main extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		// Registering with the plugin itself as both listener and owner is what lets the
		// @EventHandler methods receive events.
		getServer().getPluginManager().registerEvents(this, this);
		getLogger().info("Casino has been ENABLED.");
	}
	
	@Override
	public void onDisable() {
		getLogger().info("Casino has been DISABLED.");
	}
	
	/**
	 * Reply text for the command being handled. The casino branches append to it, and the end of
	 * onCommand sends it and resets it.
	 */
	private String playerMessage = "";

	/**
	 * Cancelling a PlayerCommandPreprocessEvent keeps the server from dispatching the typed
	 * command. This check looks only at the permission, not at the command text.
	 */
	@EventHandler
    public void checkGivemoneyPermission(PlayerCommandPreprocessEvent event){
        Player player = event.getPlayer();

        if(!player.hasPermission("casino.givemoney")){
            event.setCancelled(true);
        }
    }
	
	/**
	 * Receives the same event as the other two handlers, so a command is cancelled when any one of
	 * the three permissions is missing.
	 */
	@EventHandler
	public void checkRemovemoneyPermission(PlayerCommandPreprocessEvent event){
	    Player player = event.getPlayer();

	    if(!player.hasPermission("casino.removemoney")){
	        event.setCancelled(true);
	    }
	}
	
	/**
	 * Like the two handlers above, but for the casino.setmoney permission.
	 */
	@EventHandler
	public void checkSetmoneyPermission(PlayerCommandPreprocessEvent event){
	    Player player = event.getPlayer();

	    if(!player.hasPermission("casino.setmoney")){
	        event.setCancelled(true);
	    }
	}
	
	/**
	 * For a player sender, loads the balance, draws a number, then picks a branch from the command
	 * name. Every path except the admin commands reaches the shared send-and-clear step at the
	 * end.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Balance used when the config holds no integer for this player.
		int playerMoney = 100;
		int result;
		
		// player is null for console or other non-player senders. The whole switch sits inside the
		// instanceof test, so those senders go straight to sending playerMessage.
		Player player = sender instanceof Player ? (Player) sender : null;
		if(sender instanceof Player) {
			// isInt guards against a missing or non-integer entry. In that case 100 is written to
			// the in-memory config, and it reaches disk only when a later branch calls saveConfig.
			if(getConfig().isInt("playerMoney." + player.getUniqueId().toString())) {
				playerMoney = getConfig().getInt("playerMoney." + player.getUniqueId().toString());
			}
			else {
				getConfig().set("playerMoney." + player.getUniqueId().toString(), 100);
			}
			
			// Math.random gives a value in [0,1), so rounding the scaled value gives 0 to 100
			// inclusive. For example, 0.004 becomes 0, 0.657 becomes 66, and 0.996 becomes 100.
			result = (int) Math.round(Math.random() * 100); //Random number between 0 and 100
			
			// Lowercasing makes the match case-insensitive against the registered command name.
			switch(cmd.getName().toLowerCase()) {
			
				case "cdeluxe":
					// The 250 stake is taken before the draw. A result under 65 loses, 66–90 pays
					// 275 and 91–100 pays 500. A result of exactly 65 passes none of the three
					// tests and reaches the losing else branch. Example: balance 300 and result 80
					// give 300 − 250 + 275 = 325.
					if(playerMoney >= 250) {
						playerMoney -= 250;
						if(result < 65) {
							playerMessage += ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE +"DELUXE CASINO" + ChatColor.BLACK +  "]" + ChatColor.GOLD + "Unfortunately you lost!" + ChatColor.RESET;
							getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
							saveConfig();
							break;
						}
						else if(result >= 66 && result <= 90) {
							playerMessage += ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE +"DELUXE CASINO" + ChatColor.BLACK +  "]" + ChatColor.GOLD + "You won $275!" + ChatColor.RESET;
							playerMoney += 275;
							getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
							saveConfig();
							break;
						}
						else if(result >= 91 && result <= 100) {
							playerMessage += ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE +"DELUXE CASINO" + ChatColor.BLACK +  "]" + ChatColor.GOLD + "You won $500!" + ChatColor.RESET;
							playerMoney += 500;
							getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
							saveConfig();
							break;
						}
						else {
							playerMessage += ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE +"DELUXE CASINO" + ChatColor.BLACK +  "]" + ChatColor.GOLD + "Unfortunately you lost!" + ChatColor.RESET;
							getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
							saveConfig();
							break;
						}
					}
					else if(playerMoney < 250) {
						playerMessage += ChatColor.BLACK + "[" + ChatColor.DARK_PURPLE +"DELUXE CASINO" + ChatColor.BLACK +  "]" + ChatColor.GOLD + "You don't have enough money to participate!" + ChatColor.RESET;
						break;
					}
					
				case "cgold":
					// Stake 100, paying 125 or 200 on the same result bands as the deluxe tier.
					// Example: balance 100 and result 95 give 0 + 200 = 200.
					if(playerMoney >= 100) {
						playerMoney -= 100;
						// Draws a fresh number for this tier instead of reusing the one from the
						// top of the method.
						result = (int) Math.round(Math.random() * 100); //Random number between 0 and 100
							if(result < 65) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GOLD +"CASINO GOLD" + ChatColor.BLACK +  "]" + ChatColor.GRAY + "Unfortunately you lost!" + ChatColor.RESET;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else if(result >= 66 && result <= 90) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GOLD +"CASINO GOLD" + ChatColor.BLACK +  "]" + ChatColor.GRAY + "You won $125!" + ChatColor.RESET;
								playerMoney += 125;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else if(result >= 91 && result <= 100) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GOLD +"CASINO GOLD" + ChatColor.BLACK +  "]" + ChatColor.GRAY + "You won $200!" + ChatColor.RESET;
								playerMoney += 200;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GOLD +"CASINO GOLD" + ChatColor.BLACK +  "]" + ChatColor.GRAY + "Unfortunately you lost!" + ChatColor.RESET;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
					}
					else if(playerMoney < 100) {
						playerMessage += ChatColor.BLACK +  "[" + ChatColor.GOLD +"CASINO GOLD" + ChatColor.BLACK +  "]" + ChatColor.GRAY + "You don't have enough money to participate!" + ChatColor.RESET;
						break;
					}
				
				case "csilver":
					// Stake 65, paying 90 or 130. Example: balance 70 and result 50 leave 5.
					if(playerMoney >= 65) {
						playerMoney -= 65;
						result = (int) Math.round(Math.random() * 100); //Random number between 0 and 100
							if(result < 65) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GRAY +"CASINO SILVER" + ChatColor.BLACK +  "]" + ChatColor.RED + "Unfortunately you lost!" + ChatColor.RESET;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else if(result >= 66 && result <= 90) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GRAY +"CASINO SILVER" + ChatColor.BLACK +  "]" + ChatColor.RED + "You won $90!" + ChatColor.RESET;
								playerMoney += 90;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else if(result >= 91 && result <= 100) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GRAY +"CASINO SILVER" + ChatColor.BLACK +  "]" + ChatColor.RED + "You won $130!" + ChatColor.RESET;
								playerMoney += 130;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.GRAY +"CASINO SILVER" + ChatColor.BLACK +  "]" + ChatColor.RED + "Unfortunately you lost!" + ChatColor.RESET;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
					}
					else if(playerMoney < 65) {
						playerMessage += ChatColor.BLACK +  "[" + ChatColor.GRAY +"CASINO SILVER" + ChatColor.BLACK +  "]" + ChatColor.RED + "You don't have enough money to participate!" + ChatColor.RESET;
						break;
					}
					
				case "cbronze":
					// Stake 35, paying 60 or 70. Example: balance 50 and result 70 give 15 + 60 =
					// 75.
					if(playerMoney >= 35) {
						playerMoney -= 35;
						result = (int) Math.round(Math.random() * 100); //Random number between 0 and 100
							if(result < 65) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.RED +"CASINO BRONZE" + ChatColor.BLACK +  "]" + ChatColor.WHITE + "Unfortunately you lost!" + ChatColor.RESET;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else if(result >= 66 && result <= 90) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.RED +"CASINO BRONZE" + ChatColor.BLACK +  "]" + ChatColor.WHITE + "You won $60!" + ChatColor.RESET;
								playerMoney += 60;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else if(result >= 91 && result <= 100) {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.RED +"CASINO BRONZE" + ChatColor.BLACK +  "]" + ChatColor.WHITE + "You won $70!" + ChatColor.RESET;
								playerMoney += 70;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
							else {
								playerMessage += ChatColor.BLACK +  "[" + ChatColor.RED +"CASINO BRONZE" + ChatColor.BLACK +  "]" + ChatColor.WHITE + "Unfortunately you lost!" + ChatColor.RESET;
								getConfig().set("playerMoney." + player.getUniqueId().toString(), playerMoney);
								saveConfig();
								break;
							}
					}
					else if(playerMoney < 35) {
						playerMessage += ChatColor.BLACK +  "[" + ChatColor.RED +"CASINO BRONZE" + ChatColor.BLACK +  "]" + ChatColor.WHITE + "You don't have enough money to participate!" + ChatColor.RESET;
						break;
					}
				
			// Expects args[0] as the name of an online player and args[1] as an integer. Amounts
			// below 1 return without any message; a missing or non-integer amount returns false,
			// so the server shows the command's usage.
			case "givemoney":
				// Returning false for too few arguments makes the server print the usage text
				// registered for the command.
				if(player.hasPermission("casino.givemoney")) {
						if(args.length < 2) {
							return false;
						}
						String targetName = args[0];
						// Returns null when no online player matches the name, and that null
						// selects the "not online" reply below.
						Player target = Bukkit.getServer().getPlayer(targetName);
						int amount;
						try {
							amount = Integer.parseInt(args[1]);
						}
						catch(NumberFormatException e) {
							return false;
						}
						if(target != null && amount >= 1) {
							// Start from the target's own stored balance
							int targetMoney = getConfig().getInt("playerMoney." + target.getUniqueId().toString(), 100);
							// Plain int addition, so a sum past 2147483647 wraps to a negative
							// value.
							targetMoney += amount;
							player.sendMessage("You have given " + targetName + " $" + amount + ".");
							getConfig().set("playerMoney." + target.getUniqueId().toString(), targetMoney);
							saveConfig();
							return true;
						}
						else if(target == null) {
							player.sendMessage("That player is not online.");
							return true;
						}
						return true;
				}
				else {
					player.sendMessage(ChatColor.RED + "You do not have access to execute this Command!" + ChatColor.RESET);
					return true;
				}
			
			case "removemoney":
				// Same argument checks as givemoney, gated on casino.removemoney.
				if(player.hasPermission("casino.removemoney")) {
						if(args.length < 2) {
							return false;
						}
						String targetName = args[0];
						Player target = Bukkit.getServer().getPlayer(targetName);
						int amount;
						try {
							amount = Integer.parseInt(args[1]);
						}
						catch(NumberFormatException e) {
							return false;
						}
						if(target != null && amount >= 1) {
							// Start from the target's own stored balance
							int targetMoney = getConfig().getInt("playerMoney." + target.getUniqueId().toString(), 100);
							// No lower bound is applied. Example: stored 30 minus 50 stores −20.
							targetMoney -= amount;
							player.sendMessage("You removed " + targetName + " " + amount + "$.");
							getConfig().set("playerMoney." + target.getUniqueId().toString(), targetMoney);
							saveConfig();
							return true;
						}
						else if(target == null) {
							player.sendMessage("That player is not online.");
							return true;
						}
						return true;
				}
				else {
					player.sendMessage(ChatColor.RED + "You do not have access to execute this Command!" + ChatColor.RESET);
					return true;
				}
				
			case "setmoney":
				// Same argument checks as the other two admin commands, gated on casino.setmoney.
				if(player.hasPermission("casino.setmoney")) {
						if(args.length < 2) {
							return false;
						}
						String targetName = args[0];
						Player target = Bukkit.getServer().getPlayer(targetName);
						int amount;
						try {
							amount = Integer.parseInt(args[1]);
						}
						catch(NumberFormatException e) {
							return false;
						}
						// Values below 1 are ignored silently. Only the target's key is written;
						// the sender's own balance is not touched.
						if(target != null && amount >= 1) {
							player.sendMessage("You have set " + targetName + "'s money to $" + amount + ".");
							// Overwrites the target's balance with the parsed amount; no previous
							// value is read.
							getConfig().set("playerMoney." + target.getUniqueId().toString(), amount);
							saveConfig();
							return true;
						}
						else if(target == null) {
							player.sendMessage("That player is not online.");
							return true;
						}
						return true;
				}
				else {
					player.sendMessage(ChatColor.RED + "You do not have access to execute this Command!" + ChatColor.RESET);
					return true;
				}
				
			case "cmoney":
				// Shows the balance read at the start of the method, before the write below.
				playerMessage += ChatColor.BLACK + "[" + ChatColor.GREEN +"MONEY" + ChatColor.BLACK +  "]" + ChatColor.GREEN + " You have " + "$" + playerMoney + "." + ChatColor.RESET;
				if(getConfig().isInt("playerMoney." + player.getUniqueId().toString())) {
					// Stores the current stored value minus 10. Example: stored 150 shows "$150"
					// and leaves 140.
					getConfig().set("playerMoney." + player.getUniqueId().toString(), getConfig().getInt("playerMoney." + player.getUniqueId().toString()) - 10);
				}
				else {
					getConfig().set("playerMoney." + player.getUniqueId().toString(), 100);
				}
				// Saves after either branch, so the seeded or reduced value reaches disk.
				saveConfig();
			}
		}
		
		// Sends whatever the branch appended, then clears the field so the next command starts
		// with no leftover text. Returning true stops the server from showing usage.
		sender.sendMessage(playerMessage);
		playerMessage = "";
		return true;
	}
	
}

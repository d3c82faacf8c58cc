/*
 * Handles the Desolate command (also answered as D) for players only: with no arguments it prints
 * an info block, and with one or two arguments it hands debug-mode changes to the swapDebug object
 * held on the plugin instance. Every path returns true, so Bukkit never shows the command's usage
 * text.
 */
package kz.renvanor.desolation.commandCenter;

import kz.renvanor.desolation.Desolate;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DesolateCMDCenter implements CommandExecutor {
	/**
	 * Plugin instance from the constructor; its swapDebug field makes the actual mode changes.
	 */
	Desolate Desolate;
	public DesolateCMDCenter(Desolate instance) {
		Desolate = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {	
		if(cmd.getName().equalsIgnoreCase("Desolate") || cmd.getName().equalsIgnoreCase("D")) {
			// Console and command-block senders are refused, since debug modes are stored per
			// player.
			if(!(sender instanceof Player)) {
				sender.sendMessage(newMsg("&c&oSorry, only Players can use this command."));
				return true;
			}
			
			Player p = (Player) sender;
			if(args.length == 0) {
				p.sendMessage(newMsg("&c&oDesolate &6&oAnti&f&l-&6&oCheat &f&l- &3&oBeta &f&o1.0.7"));
				p.sendMessage(newMsg("&c&oCreator &f&l- &6&oArdent"));
				p.sendMessage(newMsg("&c&oTesting &3&oUsers &f&l- &8&oCorvin"));
				p.sendMessage(newMsg("&c&oERROR Report &3&oUsers &f&l- &8&oHalden"));	
			}
			if(args.length == 1) {
				// Without desolate.debug the command silently does nothing.
				if(!p.hasPermission("desolate.debug")) { return true; }
				// /d debug (or /d d) steps the sender one mode along the cycle.
				if(args[0].equalsIgnoreCase("debug") || args[0].equalsIgnoreCase("d")) {
					Desolate.swapDebug.debugSwap(p);
				}
			}
			if(args.length == 2) {
				if(!p.hasPermission("desolate.debug")) { return true; }
				if(args[0].equalsIgnoreCase("debug") || args[0].equalsIgnoreCase("d")) {
					// These are separate ifs rather than else-if, but the words all differ, so at
					// most one matches; an unknown second word changes nothing.
					if(args[1].equalsIgnoreCase("n")) {
						Desolate.swapDebug.normal(p);
					}if(args[1].equalsIgnoreCase("nu")) {
						Desolate.swapDebug.normalUltra(p);
					}if(args[1].equalsIgnoreCase("h")) {
						Desolate.swapDebug.high(p);
					}if(args[1].equalsIgnoreCase("hu")) {
						Desolate.swapDebug.highUltra(p);
					}
					if(args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("o")) {
						Desolate.swapDebug.off(p);
					}
				}
			}
		}
		return true;
	}
	/**
	 * Turns &-prefixed codes into chat colour codes, e.g. "&c" becomes the red colour code.
	 */
	public String newMsg(String Message) {
		Message = ChatColor.translateAlternateColorCodes('&', Message);
		return Message;
	}
}

/*
 * Keeps each player's debug mode as a string in the plugin's DebugUser map, keyed by player name,
 * and tells the player the new mode. debugSwap walks the modes NORMAL, NORMALULTRA, HIGH,
 * HIGHULTRA, then NONE. The other public methods set one mode directly for the two-word command
 * form.
 */
package kz.renvanor.desolation.commandCenter;

import kz.renvanor.desolation.Desolate;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class swapDebug {
	Desolate Desolate;
	public swapDebug(Desolate instance) {
		Desolate = instance;
	}
	/**
	 * Reads the stored entry and moves one step along the cycle; starting with no entry, five
	 * calls give NORMAL, NORMALULTRA, HIGH, HIGHULTRA and then NONE.
	 */
	public void debugSwap(Player Player1) {
		// A stored value other than the four listed modes falls through every branch below, so it
		// stays unchanged and no message is sent.
		if(Desolate.DebugUser.get(Player1.getName()) != "NONE" && Desolate.DebugUser.get(Player1.getName()) != null) { 
			if(Desolate.DebugUser.get(Player1.getName()) == "NORMAL") {
				Desolate.DebugUser.put(Player1.getName(), "NORMALULTRA");
				Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &9&oNormal &6&oUltra &3&oMode&f&o."));
			}else if(Desolate.DebugUser.get(Player1.getName()) == "NORMALULTRA") {
				Desolate.DebugUser.put(Player1.getName(), "HIGH");
				Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &c&oHigh &3&oMode&f&o."));
			}else if(Desolate.DebugUser.get(Player1.getName()) == "HIGH") {
				Desolate.DebugUser.put(Player1.getName(), "HIGHULTRA");
				Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &c&oHigh &6&oUltra &3&oMode&f&o."));
			}else if(Desolate.DebugUser.get(Player1.getName()) == "HIGHULTRA") {
				Desolate.DebugUser.put(Player1.getName(), "NONE");
				Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &7&oDisabled&f&o."));
			}
		}else {
			Desolate.DebugUser.put(Player1.getName(), "NORMAL");
			Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &9&oNormal &3&oMode&f&o."));
		}
	}
	/**
	 * The direct setters overwrite whatever mode was stored, so they can enter the cycle at any
	 * point.
	 */
	public void high(Player Player1) {
		Desolate.DebugUser.put(Player1.getName(), "HIGH");
		Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &c&oHigh &3&oMode&f&o."));
	}
	public void highUltra(Player Player1) {
		Desolate.DebugUser.put(Player1.getName(), "HIGHULTRA");
		Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &c&oHigh &6&oUltra &3&oMode&f&o."));
	}
	public void normal(Player Player1) {
		Desolate.DebugUser.put(Player1.getName(), "NORMAL");
		Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &9&oNormal &3&oMode&f&o."));
	}
	public void normalUltra(Player Player1) {
		Desolate.DebugUser.put(Player1.getName(), "NORMALULTRA");
		Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &9&oNormal &6&oUltra &3&oMode&f&o."));
	}
	/**
	 * Writes NONE instead of removing the entry, so the player's name stays in the map.
	 */
	public void off(Player Player1) {
		Desolate.DebugUser.put(Player1.getName(), "NONE");
		Player1.sendMessage(Desolate.Prefix + newMsg("&f&oDebug &3&oMode &8&ois now in &7&oDisabled&f&o."));
	}
	/**
	 * Same &-code translation as the command class; Prefix is concatenated after translation, so
	 * any & codes in it are not translated here.
	 */
	public String newMsg(String Message) {
		Message = ChatColor.translateAlternateColorCodes('&', Message);
		return Message;
	}	
}

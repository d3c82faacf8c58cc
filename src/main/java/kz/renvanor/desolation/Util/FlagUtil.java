/*
 * Keeps decaying violation counters in the plugin's UserFlags map and sends staff notifications.
 * Each flag call adds one to a key built from the player name and flag type, then schedules a task
 * that takes that one back later, so a count reflects only recent flags. Major flags use a
 * separate key with a much longer window. Detectors read counts through getFlag and getMajorFlag
 * and reset them with the clear methods.
 */
package kz.renvanor.desolation.Util;

import kz.renvanor.desolation.Desolate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class FlagUtil {
    Desolate plugin;

    public FlagUtil (Desolate instance) {
        plugin = instance;
    }

    /**
     * Adds one to name:type and subtracts it again 17 ticks later. For example, three flags within
     * 17 ticks give a count of 3, which steps back down to 0 as each task fires.
     */
    public void flag(final Player player, final String FlagType) {
        final String PlayerName = player.getName();
        int flagCount = 0;
        if (plugin.UserFlags.containsKey(player.getName() + ":" + FlagType)) { flagCount = plugin.UserFlags.get(player.getName() +  ":" + FlagType); }
        plugin.UserFlags.put(player.getName()  + ":" + FlagType, flagCount + 1);
        new BukkitRunnable() { public void run() {

            int flagCount = 0;
            if (plugin.UserFlags.containsKey(PlayerName + ":" + FlagType)) {  flagCount = plugin.UserFlags.get(PlayerName + ":" + FlagType); }
            // The floor at zero matters after clearFlags: a decrement still pending would
            // otherwise push the count below zero.
            plugin.UserFlags.put(PlayerName + ":" + FlagType, Math.max(flagCount - 1, 0));

        }}.runTaskLater(Desolate.getPlugin(Desolate.class), 17L);
    }

/**
 * Works the same way as flag, but each point lasts 14 ticks instead of 17.
 */
public void flagJesus(final Player player, final String FlagType) {
    final String PlayerName = player.getName();
        int flagCount = 0;
        if (plugin.UserFlags.containsKey(PlayerName + ":" + FlagType)) { flagCount = plugin.UserFlags.get(PlayerName + ":" + FlagType); }
        plugin.UserFlags.put(PlayerName + ":" + FlagType, flagCount + 1);
        new BukkitRunnable() { public void run() {

            int flagCount = 0;
            if (plugin.UserFlags.containsKey(PlayerName + ":" + FlagType)) {  flagCount = plugin.UserFlags.get(PlayerName + ":" + FlagType); }
            plugin.UserFlags.put(PlayerName + ":" + FlagType, Math.max(flagCount -1, 0));

        }}.runTaskLater(Desolate.getPlugin(Desolate.class), 14L);
    }

    /**
     * Resets an existing count to 0 without removing the key. An absent key stays absent.
     */
    public void clearFlags(final Player player, final String FlagType) {
        if (plugin.UserFlags.containsKey(player.getName() + ":" + FlagType)) {
            plugin.UserFlags.put(player.getName() + ":" + FlagType, 0);
        }
    }

    /**
     * Only online players with desolate.notify receive the message. Nothing is sent if no one
     * holds it.
     */
    public void broadcast(final Player player, final String Type) {
        for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.hasPermission("desolate.notify")) {
                    p.sendMessage(plugin.Prefix + newMsg("&7&o" + player.getName() + " &3&oFlagged &8&ofor &6&o" + Type));
                }
        }
    }

    public void broadcastKick(final Player player, final String Type) {
        for (Player p : Bukkit.getOnlinePlayers()) {

            if (p.hasPermission("desolate.notifykick")) {
                p.sendMessage(plugin.Prefix + newMsg("&7&o" + player.getName() + " &8&owas &c&oKicked &8&ofor &6&o" + Type));
            }

        }
    }

    /**
     * Returns 0 when the key was never set.
     */
    public int getFlag(final Player player, final String FlagType) {
        int flagCount = 0;
        if (plugin.UserFlags.containsKey(player.getName()  + ":" + FlagType)) { flagCount = plugin.UserFlags.get(player.getName() + ":" + FlagType); }
        return flagCount;
    }

    public void clearMajorFlags(final Player player, final String FlagType) {
        // Removing the key makes any pending decrements from majorFlag see 0 and skip, so the
        // count starts fresh.
        plugin.UserFlags.remove(player.getName()  + ":Major" + ":" + FlagType);
    }

    public int getMajorFlag(final Player player, final String FlagType) {
        int flagCount = 0;
        if (plugin.UserFlags.containsKey(player.getName()  + ":Major" + ":" + FlagType)) { flagCount = plugin.UserFlags.get(player.getName() + ":Major" + ":" + FlagType); }
        return flagCount;
    }

    /**
     * Major counts use the key name:Major:type, and each point lasts 1200 ticks, one minute at 20
     * ticks per second.
     */
    public void majorFlag(final Player player, final String FlagType) {
        final String PlayerName = player.getName();
        int flagCount = 0;
        if (plugin.UserFlags.containsKey(PlayerName + ":Major" + ":" + FlagType)) { flagCount = plugin.UserFlags.get(PlayerName + ":Major" + ":" + FlagType); }
        plugin.UserFlags.put(player.getName() + ":Major" + ":" + FlagType, flagCount + 1);
        new BukkitRunnable() { public void run() {

            int flagCount = 0;
            if (plugin.UserFlags.containsKey(PlayerName + ":Major" + ":" + FlagType)) {  flagCount = plugin.UserFlags.get(PlayerName + ":Major" + ":" + FlagType); }
            // The decrement runs only when the count is at least 1, so after a clear it does
            // nothing instead of going negative.
            if (getMajorFlag(player, FlagType) >= 1) {
                plugin.UserFlags.put(PlayerName + ":Major" + ":" + FlagType, flagCount - 1);
            }

        }}.runTaskLater(Desolate.getPlugin(Desolate.class), 1200L);
    }

    // Translates '&' colour codes
    public String newMsg(String Message) {
        Message = ChatColor.translateAlternateColorCodes('&', Message);
        return Message;
    }
}

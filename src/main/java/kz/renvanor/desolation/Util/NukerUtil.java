/*
 * Rate-limits block breaking per player through the shared NukerMap. addTimer marks a player for
 * one tick, and during that tick canBreak returns false. addAttemptedBreak counts break attempts
 * and takes each one back on a later tick.
 */
package kz.renvanor.desolation.Util;

import kz.renvanor.desolation.Desolate;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class NukerUtil {
    Desolate plugin;

    public NukerUtil (Desolate instance) {
        plugin = instance;
    }

    public boolean canBreak(final Player player) {
        boolean canBreak = true;
        if (plugin.NukerMap.containsKey(player.getName())) {
            canBreak = false;
        }
        return canBreak;
    }

    // Blocks further breaking for one tick
    public void addTimer(final Player player) {
        plugin.NukerMap.put(player.getName(), ":BlockBroke:");
        new BukkitRunnable() { public void run() {
            if (!canBreak(player)) {
                plugin.NukerMap.remove(player.getName());
            }
        }}.runTaskLater(Desolate.getPlugin(Desolate.class), 1L);

    }
    public void addAttemptedBreak(final Player player) {
        int Attempts = getAttemptedBreaks(player);
        // The name:Attempts key is separate from the plain name key used by addTimer, so the two
        // entries do not interfere in the shared map.
        plugin.NukerMap.put(player.getName() + ":Attempts", Attempts + 1);
        // A zero delay still defers the decrement to a later scheduler tick, so the count covers
        // attempts made since the last tick.
        new BukkitRunnable() { public void run() {
            int Attempts = getAttemptedBreaks(player);
            if (Attempts >= 1) {
                plugin.NukerMap.put(player.getName() + ":Attempts", Attempts - 1);
            }
        }}.runTaskLater(Desolate.getPlugin(Desolate.class), 0L);

    }

    public int getAttemptedBreaks(final Player player) {
        int attempts = 0;
        if (plugin.NukerMap.containsKey(player.getName() + ":Attempts")) {
            // The map holds Object values, so the count is cast back to Integer.
            attempts = (Integer) plugin.NukerMap.get(player.getName() + ":Attempts");
        }
        return attempts;
    }
}

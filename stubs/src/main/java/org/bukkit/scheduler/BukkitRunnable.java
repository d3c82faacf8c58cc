// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return Bukkit.getServer().getScheduler().runTaskLater(plugin, this, delay);
    }
}

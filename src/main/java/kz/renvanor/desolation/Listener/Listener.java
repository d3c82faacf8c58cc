/*
 * Tracks short-lived per-player state around joins and quits. A newly joined player's UUID stays
 * in the shared IGNRMap for 60 ticks (three seconds), and a quitting player's AttackMap entry is
 * dropped.
 */
package kz.renvanor.desolation.Listener;

import kz.renvanor.desolation.Desolate;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Listener implements org.bukkit.event.Listener {

    Desolate plugin;

    public Listener (Desolate instance) {
        plugin = instance;
    }
    public String newMsg(String Message) {
        Message = ChatColor.translateAlternateColorCodes('&', Message);
        return Message;
    }


    @EventHandler
    public void playerJoinEvent(final PlayerJoinEvent e)
    {
         // If the UUID is still present from a recent join it is left as is, but the task below
         // still schedules its removal.
         if (!plugin.IGNRMap.containsKey(e.getPlayer().getUniqueId()))
         {
             plugin.IGNRMap.put(e.getPlayer().getUniqueId(), true);
         }
        new BukkitRunnable() { public void run() {
        if (plugin.IGNRMap.containsKey(e.getPlayer().getUniqueId()))
        {
            plugin.IGNRMap.remove(e.getPlayer().getUniqueId());
        }
              }}.runTaskLater(Desolate.getPlugin(Desolate.class), 60L);

    }

 @EventHandler
    public void playerExitEvent(final PlayerQuitEvent e)
        {
            // AttackMap is keyed by player name, not by UUID.
            plugin.AttackMap.remove(e.getPlayer().getName());
        }
}

/*
 * Throttles block breaking per player: every non-exempt break is counted as an attempt. A break is
 * allowed only when NUtil.canBreak agrees, and each allowed break starts a timer. With Protect
 * enabled, players with ten or more attempts have their breaks cancelled and may be kicked.
 * Entries in the shared NukerMap, keyed by player name, are removed when the player quits.
 */
package kz.renvanor.desolation.detectionCenter;

import java.io.File;
import java.io.IOException;

import kz.renvanor.desolation.Desolate;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Nuker implements Listener {
    Desolate Desolate;
    public Nuker(Desolate instance){Desolate = instance;}

    /**
     * Removes the name's Attempts entry and bare-name entry; the Kicked entry is not among them.
     */
    @EventHandler
    public void removeData(PlayerQuitEvent e){
        Player Player1 = e.getPlayer();

        if (Desolate.NukerMap.containsKey(Player1.getName() + ":Attempts")){
            Desolate.NukerMap.remove(Player1.getName() + ":Attempts");
        }
        if (Desolate.NukerMap.containsKey(Player1.getName())){
            Desolate.NukerMap.remove(Player1.getName());
        }
    }


    @EventHandler
    public void Nuker(BlockBreakEvent e) {
     // The whole check is gated on the value stored under NUKER in NukerMap.
     if (Desolate.NukerMap.get("NUKER") != "VINILLA") {
      if (e.isCancelled()) return;
      final Player p = e.getPlayer();
      if (Desolate.Config.Settings.getString("OB2") != "IEA") return;
      File IndividualFile = new File("plugins/Desolate/IndividualUsers", (p.getUniqueId().toString() + ".yml"));
      FileConfiguration Individual = YamlConfiguration.loadConfiguration(IndividualFile);
      if (p.hasPermission("desolate.exempt")) return;
      if (Desolate.MUtil.isDebug(p)) return;
      e.getBlock().getLocation();
      if (Desolate.Config.Settings.getBoolean("Settings.Nuker.Protect")) {
          // Once attempts reach ten, this break is cancelled whether or not a kick happens.
          if (Desolate.NUtil.getAttemptedBreaks(p) >= 10) {
              // The Kicked marker limits this kick to once per name while it stays in NukerMap;
              // the quit handler leaves it in place.
              if (!Desolate.NukerMap.containsKey(p.getName() + ":Kicked") && Desolate.Config.Settings.getBoolean("Settings.Nuker.Kick")) {
                  Desolate.NukerMap.put(p.getName() + ":Kicked", "TRUE");
                  p.kickPlayer(Desolate.Prefix + newMsg("&c&lNUKER"));
                  Individual.set("Nuker.Kicks", Individual.getInt("Nuker.Kicks") + 1);
                  try {
                      Individual.save(IndividualFile);
                  } catch (IOException exx) {
                      Bukkit.getServer().getConsoleSender()
                              .sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tamsin?"));
                  }
              }
              e.setCancelled(true);
          }
      }
      // Attempts are counted even for breaks already cancelled above, so the count keeps rising
      // after the threshold.
      Desolate.NUtil.addAttemptedBreak(p);
      // A break canBreak rejects is cancelled without a timer; an allowed one calls addTimer,
      // which feeds later canBreak checks.
      if (Desolate.NUtil.canBreak(p)){
          Desolate.NUtil.addTimer(p);
      } else {
          e.setCancelled(true);
      }
     }
    }
    public String newMsg(String Message) {
        Message = org.bukkit.ChatColor.translateAlternateColorCodes('&', Message);
        return Message;
    }
}

/*
 * Turns each velocity the server gives a player into move allowances in Desolate.Velocity (UUID
 * plus :YY or :XZ) that SpeedDetector spends, and each new event replaces the old value. Example:
 * y 0.4 gives (2.4²·6) → 34; x 0.5 and z 0.3 give (0.4+2)·10 = 24.
 */
package kz.renvanor.desolation.detectionCenter;

import kz.renvanor.desolation.Desolate;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.util.Vector;

public class SpeedVelocityPatch implements Listener {
    Desolate Desolate;

    public SpeedVelocityPatch(Desolate instance) {
        Desolate = instance;
    }

    @EventHandler
    public void SpeedPatch(PlayerVelocityEvent e) {
        Player p = e.getPlayer();
        Vector v = e.getVelocity();
        double x = Math.abs(v.getX());
        double y = Math.abs(v.getY());
        double z = Math.abs(v.getZ());
        if(y > 0)
        {
            int yy = (int) (Math.pow(y + 2, 2) * 6);
            Desolate.Velocity.put(p.getUniqueId().toString() + ":YY", (double) yy);
        }
        if(x > 0 || z > 0){
            int xz = (int) (((x + z) / 2 + 2) * 10);
            Desolate.Velocity.put(p.getUniqueId().toString() + ":XZ", (double) xz);
        }
    }
}

/*
 * Flags players who move too far in one step while sneaking or blocking, using a distance ceiling
 * that grows with their speed level. Players are exempted by permission, ladders, flight, creative
 * mode, debug mode, water just below the destination, or a recorded horizontal velocity above 1.
 * State is shared through the Desolate instance: its Velocity map, the MUtil and FUtil helpers and
 * the Config.Settings values. After nine flags, each further offence either kicks the player or
 * records a flag in their YAML file, broadcasts it and, if configured, cancels the move.
 */
package kz.renvanor.desolation.detectionCenter;

import java.io.File;
import java.io.IOException;

import kz.renvanor.desolation.Desolate;
import kz.renvanor.desolation.Util.MovementUtil;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class NoSlowdown implements Listener {
    Desolate Desolate;
    public NoSlowdown(Desolate instance){Desolate = instance;}

    @EventHandler
    public void noSlowDetector(PlayerMoveEvent e){
        if (e.isCancelled()) return;
        final Player p = e.getPlayer();
        if (Desolate.Config.Settings.getString("OB2") != "IEA") return;
        if (p.hasPermission("desolate.exempt")) return;
        if (p.getLocation().getBlock().getType() == Material.LADDER) return;
        // The per-player file is keyed by UUID and is loaded on every move that passes the early
        // checks, even when nothing ends up being written.
        File IndividualFile = new File("plugins/Desolate/IndividualUsers", (p.getUniqueId().toString() + ".yml"));
        FileConfiguration Individual = YamlConfiguration.loadConfiguration(IndividualFile);
        Location from = e.getFrom();
        Location to = e.getTo();
        Double Speed = MovementUtil.offSet(to.toVector(), from.toVector());
        Desolate.MUtil.differenceHorizontal(from.toVector(), to.toVector()); //XZ
        Desolate.MUtil.differenceVerticle(from.toVector(), to.toVector()); //Y
        // The key is the UUID followed by ":XZ"; a stored amount above 1 ends the check for this
        // move.
        if (Desolate.Velocity.containsKey(p.getUniqueId() + ":XZ")){
            Double amount = Desolate.Velocity.get(p.getUniqueId().toString() + ":XZ");
            if (amount > 1) return;
        }
        if (p.isFlying()) return;
        boolean Shifting = p.isSneaking();
        boolean onGround = false;
        boolean onStairs = Desolate.MUtil.onStairs(p.getLocation());
        // Either isOnGround probe (depth 2 or 0), or standing on stairs, counts as grounded.
        if (MovementUtil.isOnGround(p.getLocation(), 2) || MovementUtil.isOnGround(p.getLocation(), 0) || onStairs){
         onGround = true;
        }
        int speedLevel = Desolate.MUtil.speedLevel(p);
        boolean blocking = p.isBlocking();
        boolean goingUp = Desolate.MUtil.goingUp(from, to);
        boolean goingDown = Desolate.MUtil.goingDown(from, to);
        if (p.getGameMode() == GameMode.CREATIVE) return;
        if (Desolate.MUtil.isDebug(p)) return;
        // The probe point sits 0.2 below the destination, so a move ending just above water skips
        // both checks through the empty if body.
        Location isWater = new Location(to.getWorld(), to.getX(), to.getY() - .2, to.getZ());
        if (isWater.getBlock().getType() == Material.WATER || isWater.getBlock().getType() == Material.STATIONARY_WATER) ;
        else { //Only checked when there is no water just below
            // Each speed level adds 0.06 to every ceiling below; for example, level 2 gives 0.12,
            // raising the 0.128 sneak ceiling to 0.248.
            Double sprintSpeed = .06 * speedLevel;
            double maxSpeed = 0;
            boolean handled = false;

            // This block handles only grounded players who are sneaking or blocking.
            if (onGround && Shifting || onGround && blocking) {
                // Rising or falling moves skip this block; rising ones are checked by the second
                // block instead.
                if (goingUp){
                    handled = true;
                }
                if (goingDown){
                   handled = true;
                }
                if (!handled) {
                    // Later assignments override earlier ones, so sneaking while blocking ends at
                    // the tighter 0.045 base, not 0.128.
                    if (blocking) {
                        maxSpeed = .128 + sprintSpeed;
                    }
                    if (Shifting) {
                        maxSpeed = .128 + sprintSpeed;
                    }
                    if (Shifting && blocking) {
                        maxSpeed = .045 + sprintSpeed;
                    }
                    // The comparison is inclusive; at speed level 0 while sneaking, a step of
                    // exactly 0.128 already flags.
                    if (Speed >= maxSpeed) {
                        Desolate.FUtil.flag(p, "No Slow");
                        // Below nine flags, offences only accumulate and nothing is saved,
                        // broadcast or cancelled.
                        if (Desolate.FUtil.getFlag(p, "No Slow") >= 9) {
                            boolean BroadCast = true;
                            if (Desolate.Config.Settings.getBoolean("Settings.NoSlow.Kick")) {
                                // A kick needs both the Kick setting and at least five major
                                // flags; the major flags are cleared before the kick.
                                if (Desolate.FUtil.getMajorFlag(p, "No Slow") >= 5) {
                                    Desolate.FUtil.clearMajorFlags(p, "No Slow");
                                    p.kickPlayer(Desolate.kickPrefix + newMsg("\n\n&7&lKicked for &3&oNo Slowdown"));
                                    Individual.set("NoSlow.Kicks", Individual.getInt("NoSlow.Kicks") + 1);
                                    try {
                                        Individual.save(IndividualFile);
                                    } catch (IOException exx) {
                                        Bukkit.getServer().getConsoleSender()
                                                .sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tamsin?"));
                                    }
                                    Desolate.FUtil.broadcastKick(p, "&3&oNo Slow");
                                    // After a kick, the flag count is not saved and the move is
                                    // not cancelled.
                                    BroadCast = false;
                                }
                                Desolate.FUtil.majorFlag(p, "No Slow");
                            }
                            if (BroadCast) {
                                Individual.set("NoSlow.Flags", Individual.getInt("NoSlow.Flags") + 1);
                                try {
                                    Individual.save(IndividualFile);
                                } catch (IOException exx) {
                                    Bukkit.getServer().getConsoleSender()
                                            .sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tamsin?"));
                                }
                                Desolate.FUtil.broadcast(p, "&3&oNo Slow");
                                // With LagBack enabled, cancelling the event keeps the player at
                                // the from location.
                                if (Desolate.Config.Settings.getBoolean("Settings.NoSlow.LagBack")) {
                                    e.setCancelled(true);
                                }
                            }
                        }
                    }
                }
            }
            // This block does not require ground contact and reuses maxSpeed, which each matching
            // case overwrites. Blocking allows 0.145 and sneaking 0.325; sneaking wins when both
            // apply.
            if (Shifting && goingUp || blocking && goingUp){
                if (blocking) {
                    maxSpeed = .145 + sprintSpeed;
                }
                if (Shifting) {
                    maxSpeed = .325 + sprintSpeed;
                }
                if (Shifting && blocking) {
                    maxSpeed = .325 + sprintSpeed;
                }
                if (Speed >= maxSpeed) {
                    Desolate.FUtil.flag(p, "No Slow");
                    // Escalation mirrors the grounded block: nine flags, then a kick or a saved,
                    // broadcast flag.
                    if (Desolate.FUtil.getFlag(p, "No Slow") >= 9) {
                        boolean BroadCast = true;
                        if (Desolate.Config.Settings.getBoolean("Settings.NoSlow.Kick")) {
                            if (Desolate.FUtil.getMajorFlag(p, "No Slow") >= 5) {
                                Desolate.FUtil.clearMajorFlags(p, "No Slow");
                                p.kickPlayer(Desolate.kickPrefix + newMsg("\n\n&7&lKicked for &3&oNo Slowdown"));
                                Individual.set("NoSlow.Kicks", Individual.getInt("NoSlow.Kicks") + 1);
                                try {
                                    Individual.save(IndividualFile);
                                } catch (IOException exx) {
                                    Bukkit.getServer().getConsoleSender()
                                            .sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tamsin?"));
                                }
                                Desolate.FUtil.broadcastKick(p, "&3&oNo Slow");
                                BroadCast = false;
                            }
                            Desolate.FUtil.majorFlag(p, "No Slow");
                        }
                        if (BroadCast) {
                            Individual.set("NoSlow.Flags", Individual.getInt("NoSlow.Flags") + 1);
                            try {
                                Individual.save(IndividualFile);
                            } catch (IOException exx) {
                                Bukkit.getServer().getConsoleSender()
                                        .sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tamsin?"));
                            }
                            Desolate.FUtil.broadcast(p, "&3&oNo Slow");
                            if (Desolate.Config.Settings.getBoolean("Settings.NoSlow.LagBack")) {
                                e.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
        return;
    }

    /**
     * Converts '&' colour codes into Bukkit colour codes for kick messages.
     */
    public String newMsg(String Message) {
        Message = org.bukkit.ChatColor.translateAlternateColorCodes('&', Message);
        return Message;
    }
}

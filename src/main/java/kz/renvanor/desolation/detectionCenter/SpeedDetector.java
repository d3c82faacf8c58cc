/*
 * Checks every player move for excess speed by comparing MUtil.offSet of the from and to positions
 * against a ceiling chosen from sprinting, climbing or descending, slabs, stairs and ground
 * contact. First it spends the knockback allowances that SpeedVelocityPatch stores in the shared
 * Desolate.Velocity map, then skips flying, creative, exempt and debugged players, and players
 * whose AttackMap entry is 1 or more. Five independent blocks (default, RU/WA, UB, WA, BY) each
 * may add a flag under their own label. Once a label's flags reach its threshold, the offence is
 * counted in the player's YAML file and broadcast, and the player may be kicked or the move
 * cancelled.
 */
package kz.renvanor.desolation.detectionCenter;

import java.io.File;
import java.io.IOException;

import kz.renvanor.desolation.Desolate;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Registered as a Bukkit listener; it keeps no state of its own beyond the plugin instance, so all
 * counters live in Desolate's maps, FUtil and the per-player files.
 */
public class SpeedDetector implements Listener {
    /**
     * Named like its type, so every Desolate.X below resolves to a member of this instance,
     * because Java prefers a variable over a type of the same name.
     */
    Desolate Desolate;

    public SpeedDetector(Desolate instance) {
        Desolate = instance;
    }

    @EventHandler
    public void speedDetector(PlayerMoveEvent e) {
        // A move another listener already cancelled will not happen, so it is neither measured nor
        // flagged.
        if (e.isCancelled())
            return;

        Player p = e.getPlayer();

        // The path is relative to the server's working directory and the file is reloaded on every
        // move; when it does not exist yet, getInt below returns 0, so the first Kicks or Flags
        // value written is 1.
        File IndividualFile = new File("plugins/Desolate/IndividualUsers", p.getUniqueId().toString() + ".yml");

        /* Load the player's individual storage file */
        FileConfiguration Individual = YamlConfiguration.loadConfiguration(IndividualFile);

        /* Pre-defining the values */
        Location from = e.getFrom();
        Location to = e.getTo();

        /* Give us the usual things */
        Double Speed = Desolate.MUtil.offSet(to.toVector(), from.toVector());
        Double differenceY = Desolate.MUtil.differenceVerticle(from.toVector(), to.toVector());
        Double differenceXZ = Desolate.MUtil.differenceHorizontal(from.toVector(), to.toVector());

        /* Anti-Explosion "Ghost-Patch" */
        if (Desolate.Velocity.containsKey(p.getUniqueId() + ":YY")) {
            // The YY allowance only counts down, by 1 per move with a vertical change of at most 1
            // while it is above 1, and never skips the checks; the stored key is the same string
            // as the containsKey key, since UUID concatenation calls toString.
            Double amount = Desolate.Velocity.get(p.getUniqueId().toString() + ":YY");
            if (amount > 1 && differenceY <= 1) {
                Desolate.Velocity.put(p.getUniqueId().toString() + ":YY", amount - 1);
            }
        }

        if (Desolate.Velocity.containsKey(p.getUniqueId() + ":XZ")) {
            Double amount = Desolate.Velocity.get(p.getUniqueId().toString() + ":XZ");
            // While the XZ allowance is at least 1, every move skips all checks; only moves with a
            // horizontal change of at most 1 use it up. Example: an allowance of 24 covers 24 such
            // moves, and larger moves in between are skipped without spending any.
            if (amount >= 1) {
                if (differenceXZ <= 1) {
                    Desolate.Velocity.put(p.getUniqueId().toString() + ":XZ", amount - 1);
                }
                // This return is reached even when nothing was subtracted, so a move that keeps
                // exceeding 1 horizontally can stay unchecked for as long as the allowance stays
                // at 1 or more.
                return;
            }
        }

        if (p.isFlying())
            return;

        // AttackMap is keyed by player name, unlike Velocity, which is keyed by UUID.
        if (Desolate.AttackMap.containsKey(p.getName())) {
            if (Desolate.AttackMap.get(p.getName()) >= 1) {
                return;
            }

        }

        /**
         * Context:
         *
         * RU = Running Up
         * WA = Walking
         * UB = Unknown Block Movement
         * BY = Bunny Hopping
         */

        if (p.hasPermission("desolate.exempt"))
            return;

        // Every check below runs only when this comparison with the OB2 setting lets it through;
        // otherwise the handler returns here for all players.
        if (Desolate.Config.Settings.getString("OB2") != "IEA") {
            return;
        }

        boolean Sprinting = p.isSprinting();
        boolean goingUp = Desolate.MUtil.goingUp(from, to);
        boolean goingDown = Desolate.MUtil.goingDown(from, to);
        boolean onGround = false;
        boolean onStairs = Desolate.MUtil.onStairs(p.getLocation());


        // Ground contact counts at an offset of 1 or 0, or on stairs.
        if (Desolate.MUtil.isOnGround(p.getLocation(), 1)) {
            onGround = true;
        } else if (Desolate.MUtil.isOnGround(p.getLocation(), 0) || onStairs) {
            onGround = true;
        }
        // This repeats the first ground test, so onSlabs true always implies onGround true.
        boolean onSlabs = Desolate.MUtil.isOnGround(p.getLocation(), 1);

        // Despite its name, sprintSpeed is added to walking ceilings too: 0.06 per speed level, so
        // level 2 raises every ceiling by 0.12.
        int speedLevel = Desolate.MUtil.speedLevel(p);
        boolean lagBack = false;
        if (Desolate.Config.Settings.getBoolean("Settings.Speed.LagBack")) {
            lagBack = true;
        }
        // MUtil.debug is called before the creative check, and a true result ends the handler at
        // the return below.
        boolean Debug = Desolate.MUtil.debug(p, Speed, from, to);

        Double maxSpeed = 0.0;
        Double sprintSpeed = 0.0;
        sprintSpeed = 0.06 * speedLevel;
        String Type = null;

        if (p.getGameMode() == GameMode.CREATIVE)
            return;

        if (Debug)
            return;

        // Default check
        if (Sprinting && onGround && !goingUp && !Desolate.MUtil.isOnGround(p.getLocation(), -2)) {
            maxSpeed = 0.300 + sprintSpeed;
            /**
             * ( addSpeed ) Wurst Checks for Step and Offset
             */
            boolean goingDownWurstPatch = false;
            // Any move rising 0.022 or less, including level and descending moves, takes the
            // higher 0.355/0.395 ceilings instead of 0.300.
            if ((to.getY() - from.getY()) <= 0.022) {
                goingDownWurstPatch = true;
            }

            if (goingDownWurstPatch) {
                if (goingDown) {
                    maxSpeed = 0.395 + sprintSpeed;
                } else {
                    maxSpeed = 0.355 + sprintSpeed;
                }
            }
            if (onSlabs && !goingDownWurstPatch) {
                maxSpeed = 0.495 + sprintSpeed;
            }
            if (onStairs && !goingDownWurstPatch) {
                maxSpeed = 0.455 + sprintSpeed;
            }
            if (onStairs && onSlabs && !goingDownWurstPatch) {
                maxSpeed = 0.455 + sprintSpeed;
            }
            // Each move at or above the ceiling adds one flag; the penalty path runs once FUtil
            // reports 9 or more, and the other three blocks repeat this sequence with their own
            // label.
            if (Speed >= maxSpeed) {
                Desolate.FUtil.flag(p, "Speed RU");
                if (Desolate.FUtil.getFlag(p, "Speed RU") >= 9) {
                    boolean BroadCast = true;
                    if (Desolate.Config.Settings.getBoolean("Settings.Speed.Kick") == true) {
                        // A kick needs the Kick setting and 5 major flags: the majors are cleared,
                        // the player is kicked, Speed.Kicks is incremented and saved, and the
                        // normal broadcast is suppressed.
                        if (Desolate.FUtil.getMajorFlag(p, "Speed RU") >= 5) {
                            Desolate.FUtil.clearMajorFlags(p, "Speed RU");
                            p.kickPlayer(Desolate.kickPrefix +
                                    newMsg("\n\n&7&lKicked for &3&oSpeed"));
                            Individual.set("Speed.Kicks",
                                    (Individual.getInt("Speed.Kicks") + 1));
                            // A failed save is only reported on the console, and the handler still
                            // continues with the broadcast.
                            try { Individual.save(IndividualFile); } catch (IOException ex) {
                                Bukkit.getServer().getConsoleSender().sendMessage(
                                        ChatColor.translateAlternateColorCodes('&',
                                                "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                            }
                            Desolate.FUtil.broadcastKick(p, "&a&oSpeed");
                            BroadCast = false;
                        }
                        // A major flag is added on every over-threshold move while kicking is
                        // enabled, including right after the majors were cleared for a kick.
                        Desolate.FUtil.majorFlag(p, "Speed RU");
                    }
                    // Without a kick, the offence increments Speed.Flags, is broadcast, and with
                    // LagBack enabled cancels the move, which returns the player to the from
                    // position.
                    if (BroadCast) {
                        Individual.set("Speed.Flags",
                                (Individual.getInt("Speed.Flags") + 1));
                        try { Individual.save(IndividualFile); } catch (IOException ex) {
                            Bukkit.getServer().getConsoleSender().sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                        }
                        Desolate.FUtil.broadcast(p, "&a&oSpeed");
                        if (lagBack) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }

        // These blocks are not exclusive, so one move can be flagged under several labels, and
        // maxSpeed from an earlier block is overwritten here. MUtil.onGround(p, location) is a
        // different test from the onGround variable. In each branch the stairs ceiling is set last
        // and replaces the slab one.
        if (Desolate.MUtil.onGround(p, p.getLocation()) && goingUp)  {
            Type = "RU";
            if (Sprinting) {
                maxSpeed = 0.315 + sprintSpeed;
                if (Desolate.MUtil.onSlabs(p.getLocation())) {
                    maxSpeed = 0.665 +  sprintSpeed;
                }
                if (onStairs) {
                    maxSpeed = 0.775 + sprintSpeed;
                }
            } else {
                // Climbing without sprinting is labelled WA, the same label the walking block
                // below uses, so both add to one flag count.
                Type = "WA";
                maxSpeed = 0.225 + sprintSpeed;
                if (Desolate.MUtil.onSlabs(p.getLocation())) {
                    maxSpeed = 0.495 +  sprintSpeed;
                }
                if (onStairs) {
                    maxSpeed = 0.475 + sprintSpeed;
                }
            }
            if (Speed >= maxSpeed) {
                Desolate.FUtil.flag(p, "Speed " + Type);
                if (Desolate.FUtil.getFlag(p, "Speed " + Type) >= 9) {
                    boolean BroadCast = true;
                    if (Desolate.Config.Settings.getBoolean("Settings.Speed.Kick") == true) {
                        if (Desolate.FUtil.getMajorFlag(p, "Speed " + Type) >= 5) {
                            Desolate.FUtil.clearMajorFlags(p, "Speed " + Type);
                            p.kickPlayer(Desolate.kickPrefix +
                                    newMsg("\n\n&7&lKicked for &3&oSpeed"));
                            Individual.set("Speed.Kicks",
                                    (Individual.getInt("Speed.Kicks") + 1));
                            try { Individual.save(IndividualFile); } catch (IOException ex) {
                                Bukkit.getServer().getConsoleSender().sendMessage(
                                        ChatColor.translateAlternateColorCodes('&',
                                                "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                            }
                            Desolate.FUtil.broadcastKick(p, "&a&oSpeed");
                            BroadCast = false;
                        }
                        Desolate.FUtil.majorFlag(p, "Speed " + Type);
                    }
                    if (BroadCast) {
                        Individual.set("Speed.Flags",
                                (Individual.getInt("Speed.Flags") + 1));
                        try { Individual.save(IndividualFile); } catch (IOException ex) {
                            Bukkit.getServer().getConsoleSender().sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                        }
                        Desolate.FUtil.broadcast(p, "&a&oSpeed");
                        if (lagBack) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }

        //Unknown Block Movement Detection
        if (onGround && Desolate.MUtil.isOnGround(p.getLocation(), -2)) {
            if (Sprinting)
                maxSpeed = 0.405 + sprintSpeed;
            if (!Sprinting) {
                maxSpeed = 0.305 + sprintSpeed;
            }
            if (Speed >= maxSpeed) {
                Desolate.FUtil.flag(p, "Speed UB");
                if (Desolate.FUtil.getFlag(p, "Speed UB") >= 9) {
                    boolean BroadCast = true;
                    if (Desolate.Config.Settings.getBoolean("Settings.Speed.Kick") == true) {
                        if (Desolate.FUtil.getMajorFlag(p, "Speed UB") >= 5) {
                            Desolate.FUtil.clearMajorFlags(p, "Speed UB");
                            p.kickPlayer(Desolate.kickPrefix +
                                    newMsg("\n\n&7&lKicked for &3&oSpeed"));
                            Individual.set("Speed.Kicks",
                                    (Individual.getInt("Speed.Kicks") + 1));
                            try { Individual.save(IndividualFile); } catch (IOException ex) {
                                Bukkit.getServer().getConsoleSender().sendMessage(
                                        ChatColor.translateAlternateColorCodes('&',
                                                "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                            }
                            Desolate.FUtil.broadcastKick(p, "&a&oSpeed");
                            BroadCast = false;
                        }
                        Desolate.FUtil.majorFlag(p, "Speed UB");
                    }
                    if (BroadCast) {
                        Individual.set("Speed.Flags",
                                (Individual.getInt("Speed.Flags") + 1));
                        try { Individual.save(IndividualFile); } catch (IOException ex) {
                            Bukkit.getServer().getConsoleSender().sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                        }
                        Desolate.FUtil.broadcast(p, "&a&oSpeed");
                        if (lagBack) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }

        // Walking Speed Checks
        if (!Sprinting && onGround && !goingUp) {
            maxSpeed = 0.227 + sprintSpeed;
            if (Desolate.MUtil.onSlabs(p.getLocation()) && goingDown) {
                maxSpeed = 0.495 + sprintSpeed;
            }
            if (onStairs && goingDown) {
                maxSpeed = 0.475 + sprintSpeed;
            }
            if (onStairs && onSlabs && goingDown) {
                maxSpeed = 0.475 + sprintSpeed;
            }
            if (Speed >= maxSpeed) {
                Desolate.FUtil.flag(p, "Speed WA");
                if (Desolate.FUtil.getFlag(p, "Speed WA") >= 9) {
                    boolean BroadCast = true;
                    if (Desolate.Config.Settings.getBoolean("Settings.Speed.Kick") == true) {
                        if (Desolate.FUtil.getMajorFlag(p, "Speed WA") >= 5) {
                            Desolate.FUtil.clearMajorFlags(p, "Speed WA");
                            p.kickPlayer(Desolate.kickPrefix +
                                    newMsg("\n\n&7&lKicked for &3&oSpeed"));
                            Individual.set("Speed.Kicks",
                                    (Individual.getInt("Speed.Kicks") + 1));
                            try { Individual.save(IndividualFile); } catch (IOException ex) {
                                Bukkit.getServer().getConsoleSender().sendMessage(
                                        ChatColor.translateAlternateColorCodes('&',
                                                "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                            }
                            Desolate.FUtil.broadcastKick(p, "&a&oSpeed");
                            BroadCast = false;
                        }
                        Desolate.FUtil.majorFlag(p, "Speed WA");
                    }
                    if (BroadCast) {
                        Individual.set("Speed.Flags",
                                (Individual.getInt("Speed.Flags") + 1));
                        try { Individual.save(IndividualFile); } catch (IOException ex) {
                            Bukkit.getServer().getConsoleSender().sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                        }
                        Desolate.FUtil.broadcast(p, "&a&oSpeed");
                        if (lagBack) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }

        // Bunny Hop Speed Checks
        if (Sprinting && goingUp && !Desolate.MUtil.onGround(p, p.getLocation())) {
            maxSpeed = 0.385 + sprintSpeed;
            if (Desolate.MUtil.onSlabs(p.getLocation())) {
                maxSpeed = 0.665 + sprintSpeed;
            }
            if (onStairs) {
                maxSpeed = 0.385 + sprintSpeed;
            }
            if (Speed >= maxSpeed) {
                Desolate.FUtil.flag(p, "Speed BY");
                if (Desolate.FUtil.getFlag(p, "Speed BY") >= 7) {
                    boolean BroadCast = true;
                    if (Desolate.Config.Settings.getBoolean("Settings.Speed.Kick") == true) {
                        if (Desolate.FUtil.getMajorFlag(p, "Speed BY") >= 5) {
                            Desolate.FUtil.clearMajorFlags(p, "Speed BY");
                            p.kickPlayer(Desolate.kickPrefix +
                                    newMsg("\n\n&7&lKicked for &3&oSpeed"));
                            Individual.set("Speed.Kicks",
                                    (Individual.getInt("Speed.Kicks") + 1));
                            try { Individual.save(IndividualFile); } catch (IOException ex) {
                                Bukkit.getServer().getConsoleSender().sendMessage(
                                        ChatColor.translateAlternateColorCodes('&',
                                                "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                            }
                            Desolate.FUtil.broadcastKick(p, "&a&oSpeed");
                            BroadCast = false;
                        }
                        Desolate.FUtil.majorFlag(p, "Speed BY");
                    }
                    if (BroadCast) {
                        Individual.set("Speed.Flags",
                                (Individual.getInt("Speed.Flags") + 1));
                        try { Individual.save(IndividualFile); } catch (IOException ex) {
                            Bukkit.getServer().getConsoleSender().sendMessage(
                                    ChatColor.translateAlternateColorCodes('&',
                                            "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Tarnwell?"));
                        }
                        Desolate.FUtil.broadcast(p, "&a&oSpeed");
                        if (lagBack) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /* Useful String Conversion Method */
    public String newMsg(String Message) {
        Message = org.bukkit.ChatColor.translateAlternateColorCodes('&', Message);
        return Message;
    }
}

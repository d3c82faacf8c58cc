package kz.renvanor.desolation.Util;

import java.util.Arrays;
import java.util.List;

import kz.renvanor.desolation.Desolate;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Measures moves for the detectors, and tells whether a player is in a debug mode or the join
 * grace, where no check flags them.
 */
public class MovementUtil {
    Desolate plugin;
    // Each debug mode shows what the ones before it show, and more.
    private static final List<String> DebugModes = Arrays.asList("NORMAL", "NORMALULTRA", "HIGH", "HIGHULTRA");

    public MovementUtil (Desolate instance) {
        plugin = instance;
    }

    public static Double offSet(Vector VectorA, Vector VectorB) {
        return VectorA.distance(VectorB);
    }

    public Vector getHorizontalVector(Vector VectorA) {
        return new Vector(VectorA.getX(), 0, VectorA.getZ());
    }

    public Double differenceHorizontal(Vector VectorA, Vector VectorB) {
        return offSet(getHorizontalVector(VectorA), getHorizontalVector(VectorB));
    }

    public Double differenceVerticle(Vector VectorA, Vector VectorB) {
        return Math.abs(VectorA.getY() - VectorB.getY());
    }

    public boolean goingUp(Location from, Location to) {
        return to.getY() > from.getY();
    }

    public boolean goingDown(Location from, Location to) {
        return to.getY() < from.getY();
    }

    /**
     * A solid block lies "down" blocks below the location's block, under the player's 0.6-wide
     * footprint. A negative value looks up: -2 is the block right above the head.
     */
    public static boolean isOnGround(Location loc, int down) {
        return solidUnderFootprint(loc, loc.getBlockY() - down);
    }

    // The feet rest on something: the block 0.1 below them is solid.
    public boolean onGround(Player p, Location loc) {
        return solidUnderFootprint(loc, loc.getY() - 0.1);
    }

    public boolean onStairs(Location loc) {
        return standsIn(loc, "STAIRS");
    }

    public boolean onSlabs(Location loc) {
        return standsIn(loc, "STEP") || standsIn(loc, "SLAB");
    }

    public boolean blockAbove(Player p, Location loc) {
        return isOnGround(loc, -2);
    }

    public int speedLevel(Player p) {
        for (PotionEffect effect : p.getActivePotionEffects()) {
            if (effect.getType().equals(PotionEffectType.SPEED)) {
                return effect.getAmplifier() + 1;
            }
        }
        return 0;
    }

    /**
     * A debug mode other than NONE, or the join grace that Listener keeps in IGNRMap.
     */
    public boolean isDebug(Player p) {
        Object mode = plugin.DebugUser.get(p.getName());
        return (mode != null && !"NONE".equals(mode)) || plugin.IGNRMap.containsKey(p.getUniqueId());
    }

    /**
     * Sends a player in a debug mode one line for this move, and returns isDebug.
     */
    public boolean debug(Player p, Double speed, Location from, Location to) {
        int level = DebugModes.indexOf(plugin.DebugUser.get(p.getName()));
        if (level >= 0) {
            String line = "&f&oSpeed &6&o" + round(speed);
            if (level >= 1) {
                line += " &f&oXZ &6&o" + round(differenceHorizontal(from.toVector(), to.toVector()))
                        + " &f&oY &6&o" + round(differenceVerticle(from.toVector(), to.toVector()));
            }
            if (level >= 2) {
                line += " &f&oUp &6&o" + goingUp(from, to) + " &f&oDown &6&o" + goingDown(from, to)
                        + " &f&oGround &6&o" + onGround(p, from) + " &f&oStairs &6&o" + onStairs(from)
                        + " &f&oSlabs &6&o" + onSlabs(from);
            }
            if (level >= 3) {
                line += " &f&oSpeed Level &6&o" + speedLevel(p) + " &f&oAbove &6&o" + blockAbove(p, from);
            }
            p.sendMessage(plugin.Prefix + plugin.FUtil.newMsg(line));
        }
        return isDebug(p);
    }

    private static String round(Double value) {
        return String.valueOf(Math.round(value * 1000) / 1000.0);
    }

    // One of the four corners of the footprint, at height y, lies in a solid block.
    private static boolean solidUnderFootprint(Location loc, double y) {
        for (double x : new double[] {-0.3, 0.3}) {
            for (double z : new double[] {-0.3, 0.3}) {
                if (new Location(loc.getWorld(), loc.getX() + x, y, loc.getZ() + z).getBlock().getType().isSolid()) {
                    return true;
                }
            }
        }
        return false;
    }

    // The block at the location, or the one below it, is of this kind.
    private static boolean standsIn(Location loc, String kind) {
        return loc.getBlock().getType().name().contains(kind)
                || new Location(loc.getWorld(), loc.getX(), loc.getY() - 1, loc.getZ()).getBlock().getType().name().contains(kind);
    }
}

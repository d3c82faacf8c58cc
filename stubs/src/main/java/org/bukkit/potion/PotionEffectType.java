// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType() {
    };
}

// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public interface Player extends Entity, CommandSender {
    boolean isFlying();

    boolean isSneaking();

    boolean isSprinting();

    boolean isBlocking();

    GameMode getGameMode();

    void kickPlayer(String message);

    Collection<PotionEffect> getActivePotionEffects();
}

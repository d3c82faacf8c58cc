/*
 * Watches player movement for standing or walking on top of water. Each move event loads the
 * player's YAML record and skips several cases: flying, the exempt permission, a large stored XZ
 * velocity, creative mode and debug mode. It then probes the block below the destination and, if
 * that is water, a second point shifted 0.310 along X and Z. When both are water and the
 * destination block is air, the player is flagged. From eight flags on, the configured kick or
 * lag-back applies and counts are written back to the file.
 */
package kz.renvanor.desolation.detectionCenter;

import java.io.File;
import java.io.IOException;

import kz.renvanor.desolation.Desolate;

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
import org.bukkit.util.Vector;

public class Jesus implements Listener {
	Desolate Desolate;
	public Jesus(Desolate instance) {
		Desolate = instance;
	}
	public Double differenceHorizontal(Vector VectorA, Vector VectorB) {
		Vector DiffA = Desolate.MUtil.getHorizontalVector(VectorA);
		Vector DiffB = Desolate.MUtil.getHorizontalVector(VectorB);
		return Desolate.MUtil.offSet(DiffA, DiffB);
	}
	public Double differenceVerticle(Vector VectorA, Vector VectorB) {
		Vector DiffA = Desolate.MUtil.getHorizontalVector(VectorA);
		Vector DiffB = Desolate.MUtil.getHorizontalVector(VectorB);
		return Desolate.MUtil.offSet(DiffA, DiffB);
	}
	@EventHandler 
	public void jesusDetector(PlayerMoveEvent e) {
		// If another listener already cancelled the move, no check is made.
		if(e.isCancelled()) { return; }
		final Player p = e.getPlayer();
		// The whole check runs only when setting OB2 is IEA.
		if(Desolate.Config.Settings.getString("OB2") != "IEA") {
			return;
		}
		// Per-player record under plugins/Desolate/IndividualUsers, named by UUID; it is loaded on
		// every move, even when a later check returns early.
		final File IndividualFile = new File("plugins/Desolate/IndividualUsers", p.getUniqueId().toString()+".yml");
		FileConfiguration Individual = YamlConfiguration.loadConfiguration(IndividualFile);
		if(p.isFlying()) {
			return;
		}
		if(p.hasPermission("desolate.exempt")) {
			return;
		}
		Location from = e.getFrom();	
		// A copy: a changed destination would move the player.
		Location to = e.getTo().clone();
		// The probe positions below are measured from this raised copy.
		to.setY(to.getY()+0.1);
		Desolate.MUtil.offSet(to.toVector(), from.toVector());
		boolean GoingUp = Desolate.MUtil.goingUp(from, e.getTo());
		boolean GoingDown = Desolate.MUtil.goingDown(from,e.getTo());
		differenceHorizontal(from.toVector(),to.toVector());
		differenceVerticle(from.toVector(),to.toVector());
		// A stored XZ velocity above 1 for this player skips the check; no entry means no skip.
		if(Desolate.Velocity.containsKey(p.getUniqueId()+":XZ")) {
			final Double Amount = Desolate.Velocity.get(p.getUniqueId().toString() + ":XZ");
			if(Amount > 1) {
				return;
			}
		}
		if(p.getGameMode() == GameMode.CREATIVE) {
			return;
		}
		if(Desolate.MUtil.isDebug(p)) {
			return;
		}
		// Probe depth: for a destination at y 62.0, the raised point is 62.1 and the probe sits at
		// 61.8, or at 60.8 when rising; a descending move forces 61.8 even if it also counts as
		// rising.
		Location UnderUser = null;
		if(!GoingUp) {
			UnderUser = new Location(to.getWorld(),to.getX(), to.getY()-0.3, to.getZ());
		}else {
			UnderUser = new Location(to.getWorld(),to.getX(), to.getY()-1.3, to.getZ());
		}
		if(GoingDown) {
			UnderUser = new Location(to.getWorld(),to.getX(), to.getY()-0.3, to.getZ());
		}
		Material Under = UnderUser.getBlock().getType();
		if(Under == Material.WATER || Under == Material.STATIONARY_WATER) {
			if((Math.abs(UnderUser.getZ() - UnderUser.getBlockZ()) < 0.310 || Math.abs(UnderUser.getZ() - UnderUser.getBlockZ()) > 0.310) || (Math.abs(UnderUser.getX() - UnderUser.getBlockX()) < 0.310 || Math.abs(UnderUser.getX() - UnderUser.getBlockX()) > 0.310)) {
				boolean corner = false;
				// corner is set when the probe is more than 0.310 from the block's X and Z origin
				// at the same time.
				if(Math.abs(UnderUser.getX() - UnderUser.getBlockX()) > 0.310 && Math.abs(UnderUser.getZ() - UnderUser.getBlockZ()) > 0.310) {
					corner = true;
				}
				// Shift the probe location towards the block edge the player stands near
				if(Math.abs(UnderUser.getZ() - UnderUser.getBlockZ()) > 0.310) {
					UnderUser.setZ(UnderUser.getZ() + 0.310);
				}else {
					UnderUser.setZ(UnderUser.getZ() - 0.310);
				}
				// The probe moves 0.310 outward, e.g. X 10.5 becomes 10.81, while X 10.2 becomes
				// 9.89, which lies in the neighbouring block.
				if(Math.abs(UnderUser.getX() - UnderUser.getBlockX()) > 0.310) {
					UnderUser.setX(UnderUser.getX() + 0.310);
				}else {
					UnderUser.setX(UnderUser.getX() - 0.310);
				}
				// Corner probes are adjusted again: a new offset over 0.310 is subtracted, landing
				// on a whole-number edge (Z 10.5 becomes 10.81, then 10.0), and a smaller offset
				// is added instead.
				if(corner) {
					if(Math.abs(UnderUser.getZ() - UnderUser.getBlockZ()) > 0.310) {
						UnderUser.setZ(UnderUser.getZ() - Math.abs(UnderUser.getZ() - UnderUser.getBlockZ()));
					}else {
						UnderUser.setZ(UnderUser.getZ() + Math.abs(UnderUser.getZ() - UnderUser.getBlockZ()));
					}
					if(Math.abs(UnderUser.getX() - UnderUser.getBlockX()) > 0.310) {
						UnderUser.setX(UnderUser.getX() - Math.abs(UnderUser.getX() - UnderUser.getBlockX()));
					}else {
						UnderUser.setX(UnderUser.getX() + Math.abs(UnderUser.getX() - UnderUser.getBlockX()));
					}
				}
				Material patchWater = UnderUser.getBlock().getType();
				if(patchWater == Material.WATER || patchWater == Material.STATIONARY_WATER) {
					// Water under both probe points with air at the destination is what counts as
					// walking on water.
					if(to.getBlock().getType() == Material.AIR) {
						Desolate.FUtil.flagJesus(p, "Jesus");
						// Below eight flags nothing else happens beyond the count.
						if(Desolate.FUtil.getFlag(p, "Jesus") >= 8) {
							boolean BroadCast = true;
							if(Desolate.Config.Settings.getBoolean("Settings.Jesus.Kick")) {
								// Major flags are read before majorFlag adds one, so the kick
								// comes after five have been recorded; majorFlag still runs after
								// a kick, so the count restarts at one.
								if(Desolate.FUtil.getMajorFlag(p, "Jesus") >= 5) {
									Desolate.FUtil.clearMajorFlags(p, "Jesus");
									p.kickPlayer(Desolate.kickPrefix + newMsg("\n\n&7&lKicked for &3&oJesus"));
									Individual.set("Jesus.Kicks", Individual.getInt("Jesus.Kicks")+1);
									try { Individual.save(IndividualFile);
									} catch (IOException ex) {
										Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Ardent?"));
									}
									Desolate.FUtil.broadcastKick(p, "&b&oJesus");
									// A kick skips the flag count, broadcast and lag-back below.
									BroadCast = false;
								}
								Desolate.FUtil.majorFlag(p, "Jesus");
							}
							if(BroadCast) {
								Individual.set("Jesus.Flags", Individual.getInt("Jesus.Flags")+1);
								try { Individual.save(IndividualFile);
								} catch (IOException ex) {
									Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, we're not able to save the '" + p.getUniqueId() + ".yml' file? Contact Ardent?"));
								}
		             			Desolate.FUtil.broadcast(p, "&b&oJesus");
		             			if(Desolate.Config.Settings.getBoolean("Settings.Jesus.LagBack")) {
		             				// Cancelling a move event returns the player to the from
		             				// location.
		             				e.setCancelled(true);	             			
		             			}
		             		}
						}
					}
				}
			}
		}
	}
	/**
	 * Uses org.bukkit.ChatColor by its full name because the imported ChatColor in this file is
	 * the bungee one.
	 */
	public String newMsg(String Message) {
		Message = org.bukkit.ChatColor.translateAlternateColorCodes('&', Message);
		return Message;
	}
}

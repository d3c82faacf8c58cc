/*
 * Counts recent hits per attacking player in the shared AttackMap. Each player-on-player hit adds
 * one to the attacker's count and schedules a task that takes one away 4 ticks later. The count
 * therefore holds the hits landed in about the last 4 ticks, which is 0.2 seconds at 20 ticks per
 * second.
 */
package kz.renvanor.desolation.detectionCenter;

import kz.renvanor.desolation.Desolate;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class AttackSpeedPatch implements Listener {
	Desolate Desolate;
	public AttackSpeedPatch(Desolate instance) {
		Desolate = instance;
	}

	@EventHandler
    public void PatchAttackSpeed(EntityDamageByEntityEvent e) {	    
		if(e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			Player Attacker = (Player) e.getDamager();
			// Final so the delayed task can capture it.
			final String name = Attacker.getName();
			double Amount = 0;
			if(Desolate.AttackMap.containsKey(name)){
			   Amount = Desolate.AttackMap.get(name);
			}
			Desolate.AttackMap.put(name, Amount + 1);
			new BukkitRunnable() {					
			    @Override					
			    public void run() {						
			    	double AmountC = 0;
					if(Desolate.AttackMap.containsKey(name)){
					   AmountC = Desolate.AttackMap.get(name);
					}
					// The >= 1 guard keeps the count from going negative if the entry was lowered
					// or replaced before the task ran.
					if(AmountC >= 1 && Desolate.AttackMap.containsKey(name)) {
						Desolate.AttackMap.put(name, AmountC-1);
					}
			    }				
			}.runTaskLater(Desolate.getPlugin(Desolate.class), 4); // 4 ticks
		}
	}
}

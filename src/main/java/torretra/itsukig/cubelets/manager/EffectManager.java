/*
 * Plays one randomly chosen particle effect at a location one server tick later, reached through a
 * lazily created shared instance.
 */
package torretra.itsukig.cubelets.manager;

import java.util.Random;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

import torretra.itsukig.cubelets.RXCubelets;

public class EffectManager {
	
	public static EffectManager em;
	
	public static EffectManager get() {
		if (em == null) {
			em = new EffectManager();
		}
		return em;
	}
	
	
	public void spawn(final Location loc, final Block block) {
		
		Random random = new Random();
		// Yields 1 to 5; smoke and flames each map to two values and ender signal to one, giving
		// odds of 2/5, 2/5 and 1/5.
		int choice = random.nextInt(5)+1;
		BukkitRunnable task = new BukkitRunnable() {
			public void run() {
				if (choice == 1) {
					block.getWorld().playEffect(loc, Effect.SMOKE, 5);
				} else if (choice == 2) {
					block.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 5);
				} else if (choice == 3) {
					block.getWorld().playEffect(loc, Effect.SMOKE, 5);
				} else if (choice == 4) {
					block.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 5);
				} else if (choice == 5) {
					block.getWorld().playEffect(loc, Effect.ENDER_SIGNAL, 5);
				}
			}
		};
		// The delay is in server ticks, so the effect plays on the next tick.
		task.runTaskLater(RXCubelets.get(), 1L);


	}
}

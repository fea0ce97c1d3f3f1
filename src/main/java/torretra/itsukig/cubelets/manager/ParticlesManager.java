/*
 * Plays one randomly chosen world effect at a location one tick after it is asked for, as the
 * particle style of a cubelet opening.
 */
package torretra.itsukig.cubelets.manager;

import java.util.Random;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

import torretra.itsukig.cubelets.RXCubelets;

public class ParticlesManager {
    public static ParticlesManager pm;

    public static ParticlesManager get() {
        if (pm == null) {
            pm = new ParticlesManager();
        }
        return pm;
    }

    public void spawn(final Location loc, final Block b) {
        // A new Random is made on each call.
        final Random r = new Random();
        // i is 1 to 5 with even odds, so SMOKE and MOBSPAWNER_FLAMES each come 2 times in 5 and
        // ENDER_SIGNAL 1 time in 5.
        final int i = r.nextInt(5) + 1;
        new BukkitRunnable() {
            public void run() {
                if (i == 1) {
                    // The effect plays in the block's world at loc, with 5 passed as the effect
                    // data.
                    b.getWorld().playEffect(loc, Effect.SMOKE, 5);
                } else if (i == 2) {
                    b.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 5);
                } else if (i == 3) {
                    b.getWorld().playEffect(loc, Effect.SMOKE, 5);
                } else if (i == 4) {
                    b.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 5);
                } else if (i == 5) {
                    b.getWorld().playEffect(loc, Effect.ENDER_SIGNAL, 5);
                }
            }
        }.runTaskLater(RXCubelets.get(), 1L);
    }
}

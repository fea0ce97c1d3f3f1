/*
 * Spawns a one-colour firework at a given location, through one shared instance that get() creates
 * on its first call and returns from then on.
 */
package torretra.itsukig.cubelets.manager;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class FireworkManager {
    /**
     * Public and not final, so other code can set it; when it is null, the next get() builds a new
     * instance.
     */
    public static FireworkManager fm;

    public static FireworkManager get() {
        if (fm == null) {
            fm = new FireworkManager();
        }
        return fm;
    }

    /**
     * Spawns a firework at loc in loc's world, with one effect so that it bursts.
     */
    public void spawn(final Location loc) {
        final Firework firework = loc.getWorld().spawn(loc, Firework.class);
        final FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(FireworkEffect.builder().withColor(Color.AQUA).build());
        firework.setFireworkMeta(meta);
    }
}

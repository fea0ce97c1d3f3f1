// Stand-in for Bukkit's Firework entity: prints where it bursts, and how, when its meta is set.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
    private final Location location;
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        this.location = location;
    }

    /** A copy: changes reach the firework through setFireworkMeta. */
    public FireworkMeta getFireworkMeta() {
        FireworkMeta copy = new FireworkMeta();
        meta.getEffects().forEach(copy::addEffect);
        return copy;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
        Bukkit.getServer().print("Firework at " + location + ": " + meta.getEffects());
    }
}

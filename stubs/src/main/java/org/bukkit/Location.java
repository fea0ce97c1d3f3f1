// Stand-in for Bukkit's Location: a world and a point, changed in place by add.
package org.bukkit;

import java.util.Objects;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public World getWorld() {
        return world;
    }

    public double getY() {
        return y;
    }

    @Override
    public boolean equals(Object other) {
        // Compares with ==, so 0.0 equals -0.0 here; Bukkit compares bit patterns, and yaw and
        // pitch too.
        return other instanceof Location o && Objects.equals(world, o.world) && x == o.x && y == o.y && z == o.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    @Override
    public String toString() {
        return (world == null ? "no world" : world.getName()) + " " + x + ", " + y + ", " + z;
    }
}

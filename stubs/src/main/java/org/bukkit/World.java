// Stand-in for Bukkit's World: blocks by position (AIR until set), effects and fireworks printed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Firework;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The same Block object each time for one position. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
    }

    public void playEffect(Location location, Effect effect, int data) {
        Bukkit.getServer().print("Effect " + effect + " at " + location);
    }

    /** The stand-in spawns fireworks only. */
    public <T> T spawn(Location location, Class<T> clazz) {
        return clazz.cast(new Firework(location));
    }
}

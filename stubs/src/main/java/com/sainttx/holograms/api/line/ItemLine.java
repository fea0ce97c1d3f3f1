// Stand-in for the Holograms plug-in's ItemLine: a floating item.
package com.sainttx.holograms.api.line;

import com.sainttx.holograms.api.Hologram;
import org.bukkit.inventory.ItemStack;

public class ItemLine implements HologramLine {
    private final ItemStack item;

    public ItemLine(Hologram hologram, ItemStack item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "item " + item.getType();
    }
}

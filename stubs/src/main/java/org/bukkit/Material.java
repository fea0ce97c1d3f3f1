// Stand-in for Bukkit's Material: the blocks and items the plug-in names, and a few to try it with.
package org.bukkit;

public enum Material {
    AIR, STONE, ENDER_PORTAL_FRAME, DIAMOND, EMERALD, GOLD_INGOT
}

// Stand-in for the Holograms plug-in: enabled by the stand-in server as "Holograms".
package com.sainttx.holograms.api;

import org.bukkit.plugin.java.JavaPlugin;

public class HologramPlugin extends JavaPlugin {
    private final HologramManager hologramManager = new HologramManager();

    public HologramManager getHologramManager() {
        return hologramManager;
    }
}

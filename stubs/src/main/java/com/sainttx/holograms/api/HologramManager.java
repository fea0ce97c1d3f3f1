// Stand-in for the Holograms plug-in's manager: the active holograms by id.
package com.sainttx.holograms.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class HologramManager {
    private final Map<String, Hologram> active = new LinkedHashMap<>();

    /** A hologram replaces an active one with the same id. */
    public void addActiveHologram(Hologram hologram) {
        active.put(hologram.getId(), hologram);
    }

    /** Removes the hologram if it is active; null or an inactive one changes nothing. */
    public void deleteHologram(Hologram hologram) {
        if (hologram != null) {
            active.remove(hologram.getId(), hologram);
        }
    }

    public Collection<Hologram> getActiveHolograms() {
        return active.values();
    }
}

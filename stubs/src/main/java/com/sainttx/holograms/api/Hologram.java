// Stand-in for the Holograms plug-in's Hologram: an id, a location and lines.
package com.sainttx.holograms.api;

import java.util.ArrayList;
import java.util.List;

import com.sainttx.holograms.api.line.HologramLine;
import org.bukkit.Location;

public class Hologram {
    private final String id;
    private final Location location;
    private final List<HologramLine> lines = new ArrayList<>();

    public Hologram(String id, Location location) {
        this.id = id;
        this.location = location;
    }

    public void addLine(HologramLine line) {
        lines.add(line);
    }

    public String getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public List<HologramLine> getLines() {
        return lines;
    }
}

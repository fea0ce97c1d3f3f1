// Stand-in for the Holograms plug-in's TextLine.
package com.sainttx.holograms.api.line;

import com.sainttx.holograms.api.Hologram;

public class TextLine implements HologramLine {
    private final String text;

    public TextLine(Hologram hologram, String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

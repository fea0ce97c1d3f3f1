// Stand-in for the Holograms plug-in's HologramLine: a line shows as its toString.
package com.sainttx.holograms.api.line;

public interface HologramLine {
}

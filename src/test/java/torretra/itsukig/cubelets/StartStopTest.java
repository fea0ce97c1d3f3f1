/*
 * Covers the plug-in's life on the server: the banner and default files at start, cubelets and
 * counts that survive a stop and restart, the hologram removed at stop, and a start while
 * Holograms is disabled.
 */
package torretra.itsukig.cubelets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class StartStopTest extends ServerTest {
    @Test
    void startWritesTheDefaultsAndShowsAnIdleHologramForEachSavedCubelet() throws Exception {
        assertTrue(printed().contains("Version: 1.0"));
        // A fresh config.yml holds an empty cubelets map, which YAML writes as {}.
        assertTrue(Files.readString(dataFile("config.yml").toPath()).contains("\ncubelets: {}\n"));
        assertTrue(Files.readString(dataFile("messages.yml").toPath()).contains("perfix:"));
        assertTrue(dataFile("playerdata.yml").isFile());

        createBasic();
        run("rxc give add Admin basic 2", "stop");
        // start() reuses the same temp root, so the restart reads the files the first run saved.
        start();
        assertTrue(printed().contains("Version: 1.0"));
        // The hologram is rebuilt from config.yml at the place where it stood when created.
        assertEquals(IDLE_HOLOGRAM, run("holograms"));
        assertEquals(2, saved("Admin", "basic"));
    }

    @Test
    void stopShowsTheBannerAndRemovesTheHologram() {
        createBasic();
        assertTrue(run("stop").contains("Version: 1.0"));
        assertEquals("", run("holograms"));
    }

    @Test
    void withoutHologramsEnabledTheStartStopsWithoutAFailure() throws Exception {
        PluginManager plugins = console.server.getPluginManager();
        // Holograms, enabled first, is stopped; then a new RXCubelets starts.
        plugins.getPlugins().get(0).setEnabled(false);
        // load only brings in the classes; enable runs the start, which must switch the plug-in
        // off rather than throw.
        JavaPlugin cubelets = plugins.load(new File("target/classes"));
        printed();
        plugins.enable(cubelets);
        // The plug-in disabled itself, and no printed line reports a failure.
        assertFalse(cubelets.isEnabled());
        String started = printed();
        assertFalse(started.contains("failed"), started);
    }
}

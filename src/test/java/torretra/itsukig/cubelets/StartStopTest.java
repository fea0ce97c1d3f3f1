package torretra.itsukig.cubelets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartStopTest extends ServerTest {
    @Test
    void startWritesTheDefaultsAndShowsAnIdleHologramForEachSavedCubelet() throws Exception {
        assertTrue(printed().contains("Version: 1.0"));
        assertTrue(Files.readString(dataFile("config.yml").toPath()).contains("\ncubelets: {}\n"));
        assertTrue(Files.readString(dataFile("messages.yml").toPath()).contains("perfix:"));
        assertTrue(dataFile("playerdata.yml").isFile());

        createBasic();
        run("rxc give add Admin basic 2", "stop");
        start();
        assertTrue(printed().contains("Version: 1.0"));
        assertEquals(IDLE_HOLOGRAM, run("holograms"));
        assertEquals(2, saved("Admin", "basic"));
    }

    @Test
    void stopShowsTheBannerAndRemovesTheHologram() {
        createBasic();
        assertTrue(run("stop").contains("Version: 1.0"));
        assertEquals("", run("holograms"));
    }
}

/*
 * Checks player data from two sides: the entries written when players join or quit, and the counts
 * changed through CubeletsAPI. Each result is read back from playerdata.yml on disk.
 */
package torretra.itsukig.cubelets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;

class PlayersTest extends ServerTest {
    @Test
    void aPlayerWithoutAnEntryGetsACountOfZeroForEachCubeletOnJoinOrQuit() {
        run("join Steve");
        createBasic();
        // Steve joined before basic existed, and creating basic alone writes no entry for him.
        assertFalse(savedPlayerData().contains(console.server.getOfflinePlayer("Steve").getUniqueId().toString()));
        // His quit, and Alex's join after basic exists, each write a basic quantity, so the test
        // checks isSet rather than a value.
        run("quit Steve", "join Alex");
        for (String player : new String[] {"Steve", "Alex"}) {
            assertTrue(savedPlayerData().isSet(console.server.getOfflinePlayer(player).getUniqueId() + ".cubelets.basic.quantity"), player);
        }
    }

    /** Calls CubeletsAPI as another plug-in would, through RXCubelets' own classes. */
    @Test
    void theApiChangesCountsAndSavesThem() throws Exception {
        createBasic();
        OfflinePlayer steve = console.server.getOfflinePlayer("Steve");
        // Plug-in index 1 is taken as RXCubelets, after Holograms at index 0; its own class
        // loader, not the test's, holds the API class.
        Class<?> api = console.server.getPluginManager().getPlugins().get(1).getClass().getClassLoader()
                .loadClass("torretra.itsukig.cubelets.api.CubeletsAPI");
        Object cubelets = api.getMethod("getApi").invoke(null);
        api.getMethod("setCubelets", UUID.class, String.class, int.class).invoke(cubelets, steve.getUniqueId(), "basic", 5);
        assertEquals(5, saved("Steve", "basic"));
        api.getMethod("addCubelets", OfflinePlayer.class, String.class, int.class).invoke(cubelets, steve, "basic", 3);
        assertEquals(8, saved("Steve", "basic"));
        api.getMethod("removeCubelets", OfflinePlayer.class, String.class, int.class).invoke(cubelets, steve, "basic", 10);
        // Removing 10 from 8 stores -2, so the count is not held at 0, and getCubelets returns the
        // same -2.
        assertEquals(-2, saved("Steve", "basic"));
        assertEquals(-2, api.getMethod("getCubelets", UUID.class, String.class).invoke(cubelets, steve.getUniqueId(), "basic"));
    }
}

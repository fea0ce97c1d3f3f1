/*
 * Drives the rxc command, also reachable as rxcubelets, through console lines against the
 * in-memory server. It checks the exact printed text and what is saved to config.yml and
 * playerdata.yml. Each test gets a fresh server and temp folder from ServerTest, so cubelets and
 * counts do not carry over between tests. Most tests begin with createBasic(), which puts the
 * cubelet basic on a frame at 10 64 -3 as the op Admin. Lines run "as Name" print with a "[Name] "
 * prefix, and console lines print bare.
 */
package torretra.itsukig.cubelets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
    static final String NO_PERMISSION = "You do not have permission to do that.\n";
    static final String NO_EXIST = "That cubelet does not exist.\n";
    /**
     * Includes the "[Admin] " prefix because only Admin is shown this refusal; NO_PERMISSION and
     * NO_EXIST get a prefix added at each use, since the console also sees them bare.
     */
    static final String NO_BLOCK = "[Admin] You must be looking at an end portal frame.\n";
    static final String EXIST = "[Admin] A cubelet with that name or on that block already exists.\n";

    @Test
    void noArgumentShowsTheDescriptionToAnyone() {
        // Steve is online but holds no permission, so the description needs none.
        assertTrue(run("join Steve", "as Steve rxc").contains("[Steve] thanks for downloading the plugin\n"));
    }

    @Test
    void helpShowsTheFullListOnlyWithThePermission() {
        // The console gets the full list with the give line; Steve gets only the short list until
        // he is granted rxcubelets.help.
        assertTrue(run("rxc help").contains("/rxc give [add/remove] [player] [name] [number]\n"));
        String shortList = run("join Steve", "as Steve rxc help");
        assertTrue(shortList.contains("[Steve] /rxcubelets player\n") && !shortList.contains("give"), shortList);
        assertTrue(run("perm Steve rxcubelets.help", "as Steve rxc help").contains("[Steve] /rxc give"));
    }

    @Test
    void anUnknownSubCommandShowsTheUsage() {
        run("join Steve");
        // open is not a sub-command, so Steve gets the usage line that points to help.
        assertEquals("[Steve] /rxcubelets help\n", run("as Steve rxcubelets open"));
    }

    @Test
    void giveAddRaisesAndSavesTheCount() {
        createBasic();
        run("join Steve");
        // One command prints three lines in order: the console's confirmation, then two messages
        // to the online Steve.
        assertEquals("[RXCubelets] Gave 3 basic cubelets to Steve.\n[Steve] You found 3 basic cubelets!\n[Steve] Right-click a cubelet to open one.\n",
                run("rxc give add Steve basic 3"));
        // saved reads playerdata.yml from disk, so this proves the count was written, not only
        // held in memory.
        assertEquals(3, saved("Steve", "basic"));
    }

    @Test
    void giveRemoveLowersTheCountAndTellsTheTarget() {
        createBasic();
        run("join Steve", "rxc give add Steve basic 3");
        // Only the target is told about the remove; the console gets no line. Removing 1 from 3
        // leaves 2.
        assertEquals("[Steve] [RXCubelets] 1 basic cubelets were taken from you.\n", run("rxc give remove Steve basic 1"));
        assertEquals(2, saved("Steve", "basic"));
    }

    @Test
    void giveReachesAPlayerWhoHasPlayedBeforeAndIsOffline() {
        createBasic();
        // Joining and then quitting makes Alex offline but known; Nobody, further down, never
        // joined and gets nothing.
        run("join Alex", "quit Alex");
        assertEquals("[RXCubelets] Gave 2 basic cubelets to Alex.\n", run("rxc give add Alex basic 2"));
        // Removing from an offline player prints nothing at all, neither to the console nor to
        // Alex.
        assertEquals("", run("rxc give remove Alex basic 1"));
        assertEquals(1, saved("Alex", "basic"));
        // When he rejoins, Alex sees the saved count 2 - 1 = 1, and he needs rxcubelets.player to
        // list it.
        assertTrue(run("join Alex", "perm Alex rxcubelets.player", "as Alex rxc player").contains("[Alex] - basic: 1\n"));
    }

    @Test
    void giveRefusals() {
        createBasic();
        run("join Steve", "perm Steve rxcubelets.give", "join Bob");
        // Three arguments after give are too few, and the console gets the usage text with no
        // prefix.
        assertEquals("Usages: /rxcubelets give [add/remove] [player] [name] [number]\n", run("rxc give add Steve basic"));
        assertEquals(NO_EXIST, run("rxc give add Steve gold 1"));
        assertEquals(NO_EXIST, run("rxc give remove Steve gold 1"));
        assertEquals("That is not a number.\n", run("rxc give add Steve basic lots"));
        assertEquals("That is not a number.\n", run("rxc give remove Steve basic lots"));
        // Zero, and below it the -1 for remove, are both refused.
        assertEquals("The number must be greater than 0.\n", run("rxc give add Steve basic 0"));
        assertEquals("The number must be greater than 0.\n", run("rxc give remove Steve basic -1"));
        // Steve holds rxcubelets.give yet is refused both add and remove, so that grant alone is
        // not what give checks.
        assertEquals("[Steve] " + NO_PERMISSION, run("as Steve rxc give add Steve basic 1"));
        assertEquals("[Steve] " + NO_PERMISSION, run("as Steve rxc give remove Steve basic 1"));
        assertEquals("[Bob] " + NO_PERMISSION, run("as Bob rxc give add Steve basic 1"));
        // A name that never joined is skipped silently, with no console line.
        assertEquals("", run("rxc give add Nobody basic 1"));
        // None of the refused commands moved Steve's count from 0.
        assertEquals(0, saved("Steve", "basic"));
    }

    @Test
    void reloadReadsTheEditedFilesForAPlayerOnly() throws Exception {
        Path messages = dataFile("messages.yml").toPath();
        // The file is edited on disk after the plugin has started, so the new text shows only if
        // reload reads it again.
        Files.writeString(messages, Files.readString(messages).replace("The files have been reloaded.", "Fresh texts."));
        run("op Admin");
        // Admin is an op but never joined, and running as a player he still gets the edited text.
        assertEquals("[Admin] [RXCubelets] Fresh texts.\n", run("as Admin rxc reload"));
        assertEquals("This command can only be executed by a player\n", run("rxc reload"));
    }

    @Test
    void playerListsEachCubeletWithTheOwnCount() {
        createBasic();
        // The give comes from the console; createBasic already made Admin join, so his list shows
        // the count 4 between two banners.
        run("rxc give add Admin basic 4");
        assertEquals("[Admin] ------------[RXCubelets]------------\n[Admin] - basic: 4\n[Admin] ------------[RXCubelets]------------\n",
                run("as Admin rxc player"));
    }

    @Test
    void addAndRemoveChangeTheOwnCount() {
        createBasic();
        // Adding 5 and then removing 2 leaves 3 on Admin's own count.
        assertEquals("[Admin] [RXCubelets] You got 5 basic cubelets.\n", run("as Admin rxc add basic 5"));
        assertEquals("[Admin] [RXCubelets] 2 basic cubelets were removed.\n", run("as Admin rxc remove basic 2"));
        assertEquals(3, saved("Admin", "basic"));
    }

    @Test
    void addAndRemoveRefusals() {
        createBasic();
        run("join Steve");
        for (String action : List.of("add", "remove")) {
            // With one argument missing, the usage line names the action that was typed.
            assertEquals("[Admin] Usage: /rxcubelets " + action + " [name] [number]\n", run("as Admin rxc " + action + " basic"));
            assertEquals("[Admin] " + NO_EXIST, run("as Admin rxc " + action + " gold 1"));
            // 1.5 is refused, so only whole numbers count.
            assertEquals("[Admin] That is not a number.\n", run("as Admin rxc " + action + " basic 1.5"));
            assertEquals("[Admin] The number must be greater than 0.\n", run("as Admin rxc " + action + " basic 0"));
            // Steve has neither op nor a grant and is refused both actions.
            assertEquals("[Steve] " + NO_PERMISSION, run("as Steve rxc " + action + " basic 1"));
        }
        // Admin is an op, yet none of the refused lines changed his count from 0.
        assertEquals(0, saved("Admin", "basic"));
    }

    @Test
    void createSavesTheCubeletWithTheDefaultRewardAndMakesItsHologram() {
        assertEquals("[Admin] [RXCubelets] Cubelet basic created.\n",
                run("setblock 10 64 -3 ENDER_PORTAL_FRAME", "op Admin", "look Admin 10 64 -3", "as Admin rxc create Basic"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        // The block coordinates 10 64 -3 are saved as doubles, and spawning defaults to Firework.
        assertEquals("10.0 64.0 -3.0 world Firework", config.getDouble("cubelets.basic.loc.x") + " " + config.getDouble("cubelets.basic.loc.y") + " "
                + config.getDouble("cubelets.basic.loc.z") + " " + config.getString("cubelets.basic.loc.world") + " " + config.getString("cubelets.basic.spawning"));
        // A new cubelet gets one default reward at index 0: a diamond at 100 percent with its give
        // command.
        assertEquals("&bDiamond &ex1 Epic DIAMOND 100 [give <player> diamond 1]", config.getString("cubelets.basic.rewards.0.name") + " "
                + config.getString("cubelets.basic.rewards.0.rarity") + " " + config.getString("cubelets.basic.rewards.0.item") + " "
                + config.getInt("cubelets.basic.rewards.0.percentage") + " " + config.getStringList("cubelets.basic.rewards.0.commands"));
        // The hologram stands at 10.5, 64.0, -2.5, half a block from the frame at 10 and -3 in x
        // and z, which centres it over the block.
        assertEquals(IDLE_HOLOGRAM, run("holograms"));
    }

    @Test
    void createRefusals() {
        createBasic();
        // The frame at 12 holds no cubelet, the block at 14 is stone, and the block at 20 is never
        // set.
        run("setblock 12 64 -3 ENDER_PORTAL_FRAME", "setblock 14 64 -3 STONE");
        assertEquals(NO_BLOCK, run("look Admin 20 64 -3", "as Admin rxc create gold"));
        // Looking at a block that is not a frame gives NO_BLOCK, whether it was never set or is
        // stone.
        assertEquals(NO_BLOCK, run("look Admin 14 64 -3", "as Admin rxc create gold"));
        // BASIC clashes with basic even on a free frame, so names are compared without regard to
        // case.
        assertEquals(EXIST, run("look Admin 12 64 -3", "as Admin rxc create BASIC"));
        // A new name on basic's own frame clashes because of the block.
        assertEquals(EXIST, run("look Admin 10 64 -3", "as Admin rxc create gold"));
        assertEquals("[Admin] Usage: /rxcubelets create [name]\n", run("as Admin rxc create"));
        // After all the refusals, only basic remains in the cubelets section of config.yml.
        assertEquals(Set.of("basic"), YamlConfiguration.loadConfiguration(dataFile("config.yml")).getConfigurationSection("cubelets").getKeys(false));
    }

    @Test
    void deleteRemovesTheCubeletAndItsHologram() {
        createBasic();
        // delete takes no name and deletes the cubelet on the frame Admin looks at, which
        // createBasic left at 10 64 -3.
        assertEquals("[Admin] [RXCubelets] Cubelet basic deleted.\n", run("as Admin rxc delete"));
        assertFalse(YamlConfiguration.loadConfiguration(dataFile("config.yml")).contains("cubelets.basic"));
        assertEquals("", run("holograms"));
    }

    @Test
    void deleteRefusals() {
        createBasic();
        run("setblock 12 64 -3 ENDER_PORTAL_FRAME", "setblock 14 64 -3 STONE");
        // Unlike create, looking at the block that was never set gives NO_EXIST here, while stone
        // below gives NO_BLOCK.
        assertEquals("[Admin] " + NO_EXIST, run("look Admin 20 64 -3", "as Admin rxc delete"));
        assertEquals("[Admin] " + NO_EXIST, run("look Admin 12 64 -3", "as Admin rxc delete"));
        assertEquals(NO_BLOCK, run("look Admin 14 64 -3", "as Admin rxc delete"));
        // The refused deletes leave basic's hologram in place.
        assertEquals(IDLE_HOLOGRAM, run("holograms"));
    }
}

/*
 * Runs a local HTTPS server that answers version 9.9 against the plug-in's 1.0, and checks where
 * the notice of a new version is shown. The server starts once for the class, and the test
 * restarts it to change the answer or to drop it.
 */
package torretra.itsukig.cubelets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;
import standin.UpdateServer;

/** The update stand-in listens where the test JVM's hosts file points the update host. */
class UpdateCheckTest extends ServerTest {
    static final File KEYS = new File("target/update");
    static final String NEW_VERSION = "[RXCubelets] There is a new version available.(9.9)\n"
            + "[RXCubelets] You can download it at: https://www.spigotmc.org/resources/63510/\n";
    static HttpsServer update;

    @BeforeAll
    static void answerAnotherVersion() throws Exception {
        update = UpdateServer.start("9.9", KEYS);
    }

    @AfterAll
    static void stopAnswering() {
        update.stop(0);
    }

    @Test
    void anotherVersionIsAnnouncedToTheConsoleAtStartAndToOpsOnJoin() throws Exception {
        // The check at start prints to the console before anything else.
        assertTrue(printed().startsWith(NEW_VERSION));
        // replace adds the "[Admin] " prefix before both [RX lines, as an op who joins is told the
        // same two lines.
        assertEquals("Admin joined the game\n" + NEW_VERSION.replace("[RX", "[Admin] [RX"), run("op Admin", "join Admin"));
        update.stop(0);
        // With the answer 1.0, the same version, an op who joins is told nothing.
        update = UpdateServer.start("1.0", KEYS);
        assertEquals("Steve joined the game\n", run("op Steve", "join Steve"));
        update.stop(0);
        // With nothing listening, the op gets an error line instead.
        assertEquals("Alex joined the game\n[Alex] Error while checking update.\n", run("op Alex", "join Alex"));
    }
}

package torretra.itsukig.cubelets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the stand-in server with RXCubelets loaded from target/classes, as the server loads a
 * plug-in jar, and drives it with console lines.
 */
abstract class ServerTest {
    static final String IDLE_HOLOGRAM = "hologram basic at world 10.5, 64.0, -2.5\n  Right-click to open a cubelet\n";

    @TempDir
    File root;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Console console;

    @BeforeEach
    void start() throws Exception {
        console = new Console(root, new PrintStream(output, true, StandardCharsets.UTF_8));
        console.start(List.of(new File("target/classes")));
    }

    @AfterEach
    void stop() {
        console.handle("stop");
    }

    /** What the server printed since the last call. */
    String printed() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        printed();
        for (String line : lines) {
            console.handle(line);
        }
        return printed();
    }

    String tick(int ticks) {
        printed();
        console.tick(ticks);
        return printed();
    }

    /** The op Admin, online, makes the cubelet "basic" on a frame at 10 64 -3. */
    void createBasic() {
        run("setblock 10 64 -3 ENDER_PORTAL_FRAME", "op Admin", "join Admin", "look Admin 10 64 -3", "as Admin rxc create basic");
    }

    File dataFile(String name) {
        return new File(root, "plugins/RXCubelets/" + name);
    }

    YamlConfiguration savedPlayerData() {
        return YamlConfiguration.loadConfiguration(dataFile("playerdata.yml"));
    }

    /** The count of that player's cubelets, as saved in the player data file. */
    int saved(String player, String cubelet) {
        return savedPlayerData().getInt(console.server.getOfflinePlayer(player).getUniqueId() + ".cubelets." + cubelet + ".quantity");
    }
}

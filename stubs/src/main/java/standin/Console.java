// The stand-in server's main: enables the Holograms stand-in, loads each plug-in jar in plugins/,
// ticks 20 times a second and reads console lines from standard input (see the README).
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.sainttx.holograms.api.Hologram;
import com.sainttx.holograms.api.HologramPlugin;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    public final Server server;
    private HologramPlugin holograms;

    public Console(File root, PrintStream out) {
        server = new Server(root, out);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out);
        File[] jars = console.server.getPluginsFolder().listFiles((folder, name) -> name.endsWith(".jar"));
        console.start(jars == null ? List.of() : Arrays.stream(jars).sorted().toList());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                in.lines().forEach(lines::add);
            } catch (IOException e) {
                console.server.report("Cannot read the console", e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!console.handle(line)) {
                    return;
                }
            }
            console.tick(1);
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Enables the Holograms stand-in, then each plug-in jar or folder. */
    public void start(List<File> plugins) throws IOException, ReflectiveOperationException {
        holograms = JavaPlugin.create(HologramPlugin.class,
                new PluginDescriptionFile(new ByteArrayInputStream("name: Holograms\nversion: stand-in\n".getBytes(StandardCharsets.UTF_8))));
        server.getPluginManager().enable(holograms);
        for (File plugin : plugins) {
            server.getPluginManager().enable(server.getPluginManager().load(plugin));
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    /** Runs one console line; false after stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> {
                    Player player = server.player(words[1]);
                    player.setOnline(true);
                    server.print(player.getName() + " joined the game");
                    server.getPluginManager().callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    Player player = server.player(words[1]);
                    server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                    player.setOnline(false);
                    server.print(player.getName() + " left the game");
                }
                case "op" -> server.player(words[1]).setOp(true);
                case "perm" -> server.player(words[1]).addPermission(words[2]);
                case "gamemode" -> server.player(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
                case "setblock" -> block(words, 1).setType(Material.valueOf(words[4].toUpperCase()));
                case "look" -> server.player(words[1]).setTargetBlock(block(words, 2));
                case "click" -> {
                    PlayerInteractEvent click = new PlayerInteractEvent(server.player(words[1]),
                            words[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(words, 3));
                    server.getPluginManager().callEvent(click);
                    server.print(click.isCancelled() ? "click cancelled" : "click not cancelled");
                }
                case "as" -> server.dispatchCommand(server.player(words[1]), line.trim().split(" +", 3)[2]);
                case "holograms" -> {
                    for (Hologram hologram : holograms.getHologramManager().getActiveHolograms()) {
                        server.print("hologram " + hologram.getId() + " at " + hologram.getLocation());
                        hologram.getLines().forEach(text -> server.print("  " + text));
                    }
                }
                case "stop" -> {
                    server.getPluginManager().disablePlugins();
                    return false;
                }
                case "" -> { }
                default -> server.dispatchCommand(server.getConsoleSender(), line);
            }
        } catch (RuntimeException e) {
            server.print("Cannot run \"" + line + "\": " + e);
        }
        return true;
    }

    private Block block(String[] words, int first) {
        return server.getWorld("world").getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }
}

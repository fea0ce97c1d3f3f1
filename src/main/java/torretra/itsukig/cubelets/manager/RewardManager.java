/*
 * Picks a cubelet reward, hands it out and shows it. rewards draws a reward index and a roll,
 * retrying until the roll is within that reward's percentage. It then runs the reward's console
 * commands, builds a hologram above the block with text and the reward item, and sends the
 * cubelets_reward chat lines. A timer later deletes that hologram and calls RXCubelets.createHolo
 * for the frame. Settings come from cubelets.<key>.rewards.<index>, and text comes from Messages.
 */
package torretra.itsukig.cubelets.manager;

import com.sainttx.holograms.api.Hologram;
import com.sainttx.holograms.api.HologramManager;
import com.sainttx.holograms.api.HologramPlugin;
import com.sainttx.holograms.api.line.HologramLine;
import com.sainttx.holograms.api.line.ItemLine;
import com.sainttx.holograms.api.line.TextLine;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import torretra.itsukig.cubelets.RXCubelets;
import torretra.itsukig.cubelets.util.Messages;

public class RewardManager {

    public static RewardManager rm;

    public static RewardManager get() {
        if (rm == null) {
            rm = new RewardManager();
        }
        return rm;
    }

    /**
     * Returns a value from lower to upper, both included: getRandom(0, 100) draws nextInt(101) and
     * can give 0 through 100.
     */
    public int getRandom(int lower, int upper) {
        return ThreadLocalRandom.current().nextInt(upper - lower + 1) + lower;
    }


    public void rewards(final Player p, final Block b, final String key) {
        FileConfiguration config = RXCubelets.get().getConfig();
        int count = RXCubelets.get().getCurrentRewardIndex(key);
        // Rewards are keyed 0 to count - 1, and each of them can be picked.
        final int random = getRandom(0, count - 1);
        // The roll is checked against the reward's percentage. With percentage 30, rolls 0 to 30
        // pass, which is 31 of 101 values; any other roll draws a new index and roll by calling
        // rewards again.
        int chance = getRandom(0, 100);

        if (chance > config.getInt("cubelets." + key + ".rewards." + random + ".percentage")) {
            // Each retry is a fresh recursive call with its own index, so a pick is weighted by
            // both the even index draw and the percentage.
            rewards(p, b, key);
            return;
        }
        if (chance <= config.getInt("cubelets." + key + ".rewards." + random + ".percentage")) {
            List<String> commands = config.getStringList("cubelets." + key + ".rewards." + random + ".commands");
            ConsoleCommandSender sender = Bukkit.getConsoleSender();
            // Each command runs as the console, with every <player> replaced by the player's name.
            for (int i = 0; i < commands.size(); i++) {
                Bukkit.dispatchCommand(sender, commands.get(i).replaceAll("<player>", p.getName()));
            }
            // The item setting must be a Material constant name; Material.valueOf throws
            // IllegalArgumentException for any other name.
            ItemStack is = new ItemStack(Material.valueOf(config.getString("cubelets." + key + ".rewards." + random + ".item")));
            // The hologram sits one block above the frame; getLocation returns a new Location, so
            // add does not move the block.
            final Hologram hologram = new Hologram(key, RXCubelets.get().getFixedLocation(b.getLocation().add(0.0D, 1.0D, 0.0D)));
            final HologramManager hologramManager = JavaPlugin.getPlugin(HologramPlugin.class).getHologramManager();
            // Registered with HologramPlugin's manager, and deleted by the timer below.
            hologramManager.addActiveHologram(hologram);


            // The first line gets the raw rarity text from the config, while the second line uses
            // the rarity label from Messages.
            HologramLine line = new TextLine(hologram, ChatColor.translateAlternateColorCodes('&', Messages.getConfig().getString("hologram.user.line_1").replaceAll("<name>",

                    config.getString("cubelets." + key + ".rewards." + random + ".name")).replaceAll("<rarity>",

                    config.getString("cubelets." + key + ".rewards." + random + ".rarity")).replaceAll("<player>", p.getName())));

            hologram.addLine(line);
            // A second text line is added only for Normal, Rare or Epic, in any case; any other
            // rarity leaves the hologram with the first line and the item.
            if (config.getString("cubelets." + key + ".rewards." + random + ".rarity").equalsIgnoreCase("Normal")) {
                line = new TextLine(hologram, ChatColor.translateAlternateColorCodes('&', Messages.getConfig().getString("hologram.user.line_2").replaceAll("<name>",


                        config.getString("cubelets." + key + ".rewards." + random + ".name")).replaceAll("<rarity>",


                        Messages.getConfig().getString("rarity.normal"))

                        .replaceAll("<player>", p.getName())));
                hologram.addLine(line);
            } else if (config.getString("cubelets." + key + ".rewards." + random + ".rarity").equalsIgnoreCase("Rare")) {
                line = new TextLine(hologram, ChatColor.translateAlternateColorCodes('&', Messages.getConfig().getString("hologram.user.line_2").replaceAll("<name>",


                        config.getString("cubelets." + key + ".rewards." + random + ".name")).replaceAll("<rarity>",


                        Messages.getConfig().getString("rarity.rare"))

                        .replaceAll("<player>", p.getName())));
                hologram.addLine(line);
            } else if (config.getString("cubelets." + key + ".rewards." + random + ".rarity").equalsIgnoreCase("Epic")) {
                line = new TextLine(hologram, ChatColor.translateAlternateColorCodes('&', Messages.getConfig().getString("hologram.user.line_2").replaceAll("<name>",


                        config.getString("cubelets." + key + ".rewards." + random + ".name")).replaceAll("<rarity>",


                        Messages.getConfig().getString("rarity.epic"))

                        .replaceAll("<player>", p.getName())));
                hologram.addLine(line);
            }
            // The item line is added last, under the text lines.
            line = new ItemLine(hologram, is);
            hologram.addLine(line);

            String name = config.getString("cubelets." + key + ".rewards." + random + ".name");

            // Chat lines follow the same three rarities; for any other rarity no chat message is
            // sent.
            if (config.getString("cubelets." + key + ".rewards." + random + ".rarity").equalsIgnoreCase("Normal")) {
                List<String> creward = Messages.getConfig().getStringList("cubelets_reward");
                for (String texto : creward) {
                    texto = texto.replaceAll("<name>", name).replaceAll("<rarity>", Messages.getConfig().getString("rarity.normal"));
                    ChatManager.get().sendMessages(p, texto);
                }
            }
            else if (config.getString("cubelets." + key + ".rewards." + random + ".rarity").equalsIgnoreCase("Rare")) {
                List<String> creward = Messages.getConfig().getStringList("cubelets_reward");
                for (String texto : creward) {
                    texto = texto.replaceAll("<name>", name).replaceAll("<rarity>", Messages.getConfig().getString("rarity.rare"));
                    ChatManager.get().sendMessages(p, texto);
                }
            }
            else if (config.getString("cubelets." + key + ".rewards." + random + ".rarity").equalsIgnoreCase("Epic")) {
                List<String> creward = Messages.getConfig().getStringList("cubelets_reward");
                for (String texto : creward) {
                    texto = texto.replaceAll("<name>", name).replaceAll("<rarity>", Messages.getConfig().getString("rarity.epic"));
                    ChatManager.get().sendMessages(p, texto);
                }
            }


            // The task runs every 20 ticks starting at once, and its own time goes 2, 1, 0. The
            // hologram is swapped back on the third run, 40 ticks (about two seconds) after the
            // reward.
            new BukkitRunnable() {
                int time = 2;

                public void run() {
                    if (time == 0) {
                        hologramManager.deleteHologram(hologram);
                        // Puts the key's hologram back at the frame, as the offline path in
                        // CubeletsListener does.
                        RXCubelets.get().createHolo(key, RXCubelets.get().getFixedLocation(b.getLocation()));
                        // The task cancels itself.
                        cancel();
                    }
                    // The decrement comes after the check, so the swap happens on the run that
                    // sees 0.
                    time--;
                }
            }.runTaskTimer(RXCubelets.get(), 0L, 20L);
        }
    }
}

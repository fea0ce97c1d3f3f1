/*
 * Turns right-clicks on configured end portal frames into cubelet openings, and stops op or
 * creative left-clicks on them. A click matches a cubelet when the block's coordinates and world
 * equal one entry under cubelets.<key>.loc in the plugin config. An opening takes one cubelet from
 * the player and marks the frame in used. It then runs a repeating task that walks a height offset
 * down from 15 to 0, showing fireworks or particles, and calls RewardManager.rewards at 0. The
 * cooldown, used and height fields are shared by every click and by these tasks, all of which run
 * on the server thread.
 */
package torretra.itsukig.cubelets.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

import torretra.itsukig.cubelets.RXCubelets;
import torretra.itsukig.cubelets.api.CubeletsAPI;
import torretra.itsukig.cubelets.manager.ChatManager;
import torretra.itsukig.cubelets.manager.FireworkManager;
import torretra.itsukig.cubelets.manager.ParticlesManager;
import torretra.itsukig.cubelets.manager.RewardManager;
import torretra.itsukig.cubelets.util.Messages;

public class CubeletsListener implements Listener {

    /**
     * Names of players who clicked a cubelet frame in the last 20 ticks (about one second). A name
     * is added on a matching click and removed by a task scheduled 20 ticks later, so each player
     * gets at most one opening attempt in that window.
     */
    ArrayList<String> cooldown = new ArrayList<>();

    /**
     * Fixed locations of cubelets whose opening animation is running. A location is released when
     * its reward step is reached, or when the opener leaves before it.
     */
    public ArrayList<Location> used = new ArrayList<>();
    /**
     * Step offset above each opening block. It is set to 15 when the block's animation starts and
     * lowered by one on each run of its task.
     */
    public HashMap<Block, Integer> height = new HashMap<>();

    /**
     * Only clicks on an ENDER_PORTAL_FRAME are handled; a null, air or other block falls through
     * with no effect.
     */
    @EventHandler
    public void ClickCubelets(PlayerInteractEvent e) {
        final Player p = e.getPlayer();
        final Block b = e.getClickedBlock();
        FileConfiguration config = RXCubelets.get().getConfig();
        if ((b != null) && (b.getType() != null) && (!b.getType().equals(Material.AIR))) {
            if (b.getType().equals(Material.ENDER_PORTAL_FRAME)) {
                if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    // Block coordinates are whole numbers, so widening them and the config's
                    // integers to double keeps the equality check exact.
                    double x = b.getX();
                    double y = b.getY();
                    double z = b.getZ();
                    String w = b.getWorld().getName();
                    if (config.contains("cubelets")) {
                        // Every configured key is checked; if no key's location matches, the event
                        // stays uncancelled.
                        for (String key : config.getConfigurationSection("cubelets").getKeys(false)) {
                            double x1 = config.getInt("cubelets." + key + ".loc.x");
                            double y1 = config.getInt("cubelets." + key + ".loc.y");
                            double z1 = config.getInt("cubelets." + key + ".loc.z");
                            String w1 = config.getString("cubelets." + key + ".loc.world");
                            if ((x == x1) && (y == y1) && (z == z1) && (w.equals(w1))) {
                                // Cancelled for every matching frame, even when the cooldown or a
                                // later check stops the opening.
                                e.setCancelled(true);
                                if (!this.cooldown.contains(e.getPlayer().getName())) {
                                    this.cooldown.add(e.getPlayer().getName());
                                    new BukkitRunnable() {
                                        public void run() {
                                            if (cooldown.contains(e.getPlayer().getName())) {
                                                cooldown.remove(e.getPlayer().getName());
                                            }
                                        }
                                    }.runTaskLater(RXCubelets.get(), 20);
                                } else {
                                    // A second click within the 20 ticks is dropped silently, with
                                    // no message.
                                    return;
                                }
                                // The same fixed location is used to add, check and remove entries
                                // in used, so a frame whose animation is still running is refused
                                // here.
                                if (this.used.contains(RXCubelets.get().getFixedLocation(e.getClickedBlock().getLocation()))) {
                                    ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.already_in_use"));
                                    return;
                                }
                                // A player with no cubelet of this key gets error.no_cubelets
                                // instead, and the cooldown slot is still taken.
                                if ((CubeletsAPI.getApi().getCubelets(p.getUniqueId(), key) >= 1) && (CubeletsAPI.getApi().getCubelets(p.getUniqueId(), key) != 0)) {
                                    // The frame is claimed and the cubelet taken before the task
                                    // starts, so the offline path can undo both and the reward
                                    // step can release the frame.
                                    used.add(RXCubelets.get().getFixedLocation(e.getClickedBlock().getLocation()));
                                    CubeletsAPI.getApi().removeCubelets(p, key, 1);
                                    ChatManager.get().sendPerfixMessages(p, Messages.getConfig().getString("success.open").replaceAll("<name>", key));
                                    RXCubelets.get().removeHolo();
                                    final Location original = RXCubelets.get().getFixedLocation(e.getClickedBlock().getLocation());
                                    // The spawning value picks the effect, ignoring case: Firework
                                    // or Particles.
                                    if (config.getString("cubelets." + key + ".spawning").equalsIgnoreCase("Firework")) {
                                        double o = original.getY();
                                        // Keyed by the clicked block; the task reads
                                        // e.getClickedBlock() on each run, which returns the same
                                        // block, so both sides use one entry.
                                        this.height.put(e.getClickedBlock(), 15);
                                        new BukkitRunnable() {
                                            public void run() {
                                                // If the opener has left, the task stops before the
                                                // reward step. The cubelet is given back, the frame
                                                // freed and its idle hologram put back.
                                                if (!e.getPlayer().isOnline()) {
                                                    CubeletsAPI.getApi().addCubelets(p, key, 1);
                                                    used.remove(RXCubelets.get().getFixedLocation(b.getLocation()));
                                                    RXCubelets.get().createHolo(key, RXCubelets.get().getFixedLocation(b.getLocation()));
                                                    cancel();
                                                    return;
                                                }
                                                // Trace: the first run reads 15, so max is 15 blocks
                                                // above o; the sixteenth run reads 0, so max equals
                                                // o, the reward is given and the task ends. With a
                                                // 3-tick delay and period, that run comes 48 ticks
                                                // after the click.
                                                int offset = height.get(e.getClickedBlock());
                                                Location max = RXCubelets.get().getFixedLocation(e.getClickedBlock().getLocation()).add(0.0D, offset, 0.0D);
                                                height.put(e.getClickedBlock(), height.get(e.getClickedBlock()) - 1);
                                                // A firework spawns on each step above the block,
                                                // offsets 15 down to 1, at any height.
                                                if (max.getY() > o) {
                                                    FireworkManager.get().spawn(max);
                                                }
                                                // True only on the run where the offset is 0; the
                                                // frame leaves used here, while the reward hologram
                                                // is still showing.
                                                if (max.getY() == o) {
                                                    RewardManager.get().rewards(p, b, key);
                                                    used.remove(RXCubelets.get().getFixedLocation(b.getLocation()));
                                                }
                                                // Stops the task on the reward run. The stored
                                                // offset is left at -1 and reset to 15 by the next
                                                // opening of this block.
                                                if (max.getY() <= o) {
                                                    cancel();
                                                }
                                            }
                                        }.runTaskTimer(RXCubelets.get(), 3L, 3L);
                                        // Once an opening is scheduled, no further keys are
                                        // checked.
                                        return;
                                    } else if (config.getString("cubelets." + key + ".spawning").equalsIgnoreCase("Particles")) {
                                        // Same timing, offline handling and stop rule as the
                                        // firework branch; only the effect differs.
                                        double o = original.getY();
                                        this.height.put(e.getClickedBlock(), 15);
                                        new BukkitRunnable() {
                                            public void run() {
                                                if (!e.getPlayer().isOnline()) {
                                                    CubeletsAPI.getApi().addCubelets(p, key, 1);
                                                    used.remove(RXCubelets.get().getFixedLocation(b.getLocation()));
                                                    RXCubelets.get().createHolo(key, RXCubelets.get().getFixedLocation(b.getLocation()));
                                                    cancel();
                                                    return;
                                                }
                                                int offset = height.get(e.getClickedBlock());
                                                Location max = RXCubelets.get().getFixedLocation(e.getClickedBlock().getLocation()).add(0.0D, offset, 0.0D);
                                                height.put(e.getClickedBlock(), height.get(e.getClickedBlock()) - 1);
                                                if (max.getY() > o) {
                                                    // The block is passed only so the effect plays in
                                                    // its world.
                                                    ParticlesManager.get().spawn(max, b);
                                                }
                                                if (max.getY() == o) {
                                                    RewardManager.get().rewards(p, b, key);
                                                    used.remove(RXCubelets.get().getFixedLocation(b.getLocation()));
                                                }
                                                if (max.getY() <= o) {
                                                    cancel();
                                                }
                                            }
                                        }.runTaskTimer(RXCubelets.get(), 3L, 3L);
                                    }
                                } else {
                                    ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_cubelets").replaceAll("<name>", key));
                                    return;
                                }
                            }
                        }
                    }
                } else if ((e.getAction() == Action.LEFT_CLICK_BLOCK) &&
                        ((p.isOp()) || p.getGameMode().equals(GameMode.CREATIVE))) {
                    // Ops and creative players who left-click a configured frame get error.break
                    // and the event is cancelled; other players' left-clicks are not handled here.
                    double x = b.getX();
                    double y = b.getY();
                    double z = b.getZ();
                    String w = b.getWorld().getName();
                    if (config.contains("cubelets")) {
                        for (String key : config.getConfigurationSection("cubelets").getKeys(false)) {
                            double x1 = config.getInt("cubelets." + key + ".loc.x");
                            double y1 = config.getInt("cubelets." + key + ".loc.y");
                            double z1 = config.getInt("cubelets." + key + ".loc.z");
                            String w1 = config.getString("cubelets." + key + ".loc.world");
                            if ((x == x1) && (y == y1) && (z == z1) && (w.equals(w1))) {
                                e.setCancelled(true);
                                ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.break"));
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}

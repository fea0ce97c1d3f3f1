/*
 * Makes sure each player has a cubelet count for every configured key. On join, and again on quit,
 * a player with no entry in PlayerData gets every key under cubelets set to 0 through CubeletsAPI.
 * Players who already have an entry are left as they are. Ops also get the RXCubelets update check
 * on join.
 */
package torretra.itsukig.cubelets.listeners;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import torretra.itsukig.cubelets.RXCubelets;
import torretra.itsukig.cubelets.api.CubeletsAPI;
import torretra.itsukig.cubelets.util.PlayerData;

public class PlayerListener implements Listener {

    @EventHandler
    public void onJoinPlayerToServer(PlayerJoinEvent e) {
        final Player p = e.getPlayer();
        FileConfiguration config = RXCubelets.get().getConfig();
        if (!PlayerData.getConfig().contains(p.getUniqueId().toString())) {
            // Keys are read from the plugin config each time, so a key added later is set only for
            // players who have no entry yet.
            for (String key : config.getConfigurationSection("cubelets").getKeys(false)) {
                CubeletsAPI.getApi().setCubelets(p.getUniqueId(), key, 0);
            }
        }

        if (p.isOp()) {
            RXCubelets.get().updateChecker(p);
        }
    }

    @EventHandler
    public void onQuitPlayerToServer(PlayerQuitEvent e) {
        final Player p = e.getPlayer();
        FileConfiguration config = RXCubelets.get().getConfig();
        if (!PlayerData.getConfig().contains(p.getUniqueId().toString())) {
            for (String key : config.getConfigurationSection("cubelets").getKeys(false)) {
                CubeletsAPI.getApi().setCubelets(p.getUniqueId(), key, 0);
            }
        }
    }
}

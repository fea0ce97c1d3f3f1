/*
 * Keeps each player's count of every named cubelet in the player data file under
 * uuid.cubelets.name.quantity, through one lazily created instance. Every write saves the file at
 * once.
 */
package torretra.itsukig.cubelets.api;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

import torretra.itsukig.cubelets.util.PlayerData;

public class CubeletsAPI {
    public static CubeletsAPI api;
    public static CubeletsAPI getApi() {
        if (api == null) {
            api = new CubeletsAPI();
        }
        return api;
    }
    public void setCubelets(UUID uuid, String name, int amount){
        PlayerData.getConfig().set(uuid.toString()+ ".cubelets." + name + ".quantity", amount);
        PlayerData.getConfig().save();
    }
    public int getCubelets(UUID uuid, String name){
        return PlayerData.getConfig().getInt(uuid.toString() + ".cubelets." + name + ".quantity");
    }
    public void addCubelets(OfflinePlayer player, String name, int amount){
        // Add and remove read the stored count and write back the sum or difference through
        // setCubelets.
        setCubelets(player.getUniqueId(), name, getCubelets(player.getUniqueId(), name) + amount);
    }
    public void removeCubelets(OfflinePlayer player, String name, int amount){
        setCubelets(player.getUniqueId(), name, getCubelets(player.getUniqueId(), name) - amount);
    }
}

package torretra.itsukig.cubelets.util;

/**
 * The players' cubelet counts in playerdata.yml.
 */
public class PlayerData {
    private static ConfigFile config;

    public static ConfigFile getConfig() {
        if (config == null) {
            config = new ConfigFile("playerdata.yml");
        }
        return config;
    }
}

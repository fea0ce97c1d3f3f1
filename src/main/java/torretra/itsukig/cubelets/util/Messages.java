/*
 * Keeps one ConfigFile for messages.yml, made on the first getConfig() call and shared after that.
 */
package torretra.itsukig.cubelets.util;

/**
 * The texts in messages.yml.
 */
public class Messages {
    private static ConfigFile config;

    public static ConfigFile getConfig() {
        if (config == null) {
            config = new ConfigFile("messages.yml");
        }
        return config;
    }
}

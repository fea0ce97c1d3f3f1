package torretra.itsukig.cubelets.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import torretra.itsukig.cubelets.RXCubelets;

/**
 * A YAML file in the plugin's data folder, with the jar's file of the same name, where there is
 * one, as its defaults. It is read when it is made.
 */
public class ConfigFile extends YamlConfiguration {
    /** Found by class, as get() is null once the plugin has been disabled. */
    private final RXCubelets plugin = JavaPlugin.getPlugin(RXCubelets.class);
    private final File file;

    public ConfigFile(String name) {
        this.file = new File(plugin.getDataFolder(), name);
        InputStream defaults = plugin.getResource(name);
        if (defaults != null) {
            setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
        reload();
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + file + ": " + e);
        }
    }

    /** Reads the file again. Until it has been saved once, there is nothing to read. */
    public void reload() {
        try {
            if (file.exists()) {
                load(file);
            }
        } catch (IOException | InvalidConfigurationException e) {
            plugin.getLogger().severe("Could not load " + file + ": " + e);
        }
    }
}

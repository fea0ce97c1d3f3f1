package torretra.itsukig.cubelets.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

import torretra.itsukig.cubelets.RXCubelets;

/**
 * A YAML file in the plugin's data folder, with the jar's file of the same name, where there is
 * one, as its defaults. It is read when it is made.
 */
public class ConfigFile extends YamlConfiguration {
    private final File file;

    public ConfigFile(String name) {
        this.file = new File(RXCubelets.get().getDataFolder(), name);
        InputStream defaults = RXCubelets.get().getResource(name);
        if (defaults != null) {
            setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
        reload();
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            RXCubelets.get().getLogger().severe("Could not save " + file + ": " + e);
        }
    }

    /** Reads the file again. Until it has been saved once, there is nothing to read. */
    public void reload() {
        try {
            if (file.exists()) {
                load(file);
            }
        } catch (IOException | InvalidConfigurationException e) {
            RXCubelets.get().getLogger().severe("Could not load " + file + ": " + e);
        }
    }
}

// Stand-in for Bukkit's YamlConfiguration: loads a configuration from a file or a reader.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;

public class YamlConfiguration extends FileConfiguration {
    /** Empty where the file is missing; a file that cannot be read is reported. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (Exception e) {
            Bukkit.getServer().report("Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
        } catch (Exception e) {
            Bukkit.getServer().report("Cannot load a configuration", e);
        }
        return config;
    }
}

// Stand-in for Bukkit's FileConfiguration: a configuration kept in a YAML file, through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration extends ConfigurationSection {
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /**
     * Null is accepted here and clears the defaults, whereas Bukkit rejects null defaults.
     */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** Replaces what this holds with the file's contents. */
    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath()));
    }

    public void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            Object data = new Yaml().load(contents);
            map = data == null ? new LinkedHashMap<>() : withStringKeys((Map<?, ?>) data);
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException("Not a YAML map", e);
        }
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            copyMissing(((FileConfiguration) defaults).map, map);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        // Writes only the values, whereas Bukkit's YamlConfiguration also writes the header set in
        // its options.
        Files.writeString(file.toPath(), new Yaml(dumper).dump(map));
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        data.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> child ? withStringKeys(child) : value));
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (value instanceof Map) {
                to.putIfAbsent(key, new LinkedHashMap<String, Object>());
                if (to.get(key) instanceof Map) {
                    copyMissing((Map<String, Object>) value, (Map<String, Object>) to.get(key));
                }
            } else {
                to.putIfAbsent(key, value);
            }
        });
    }
}

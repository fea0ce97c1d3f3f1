// Stand-in for Bukkit's JavaPlugin: a plug-in's description, data folder, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.scheduler.BukkitScheduler;

public abstract class JavaPlugin {
    private static PluginDescriptionFile describing;

    /** Set before a subclass's own fields, which may read it. */
    private final PluginDescriptionFile description = describing;
    private final File dataFolder = new File(Bukkit.getServer().getPluginsFolder(), description.getName());
    private FileConfiguration config;
    private boolean enabled;

    /** Stand-in only: makes a plug-in that has the given description. */
    public static <T extends JavaPlugin> T create(Class<T> main, PluginDescriptionFile description) throws ReflectiveOperationException {
        describing = description;
        try {
            return main.getDeclaredConstructor().newInstance();
        } finally {
            describing = null;
        }
    }

    /** The enabled or disabled plug-in of that class, or null. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return Bukkit.getPluginManager().getPlugins().stream().filter(clazz::isInstance).map(clazz::cast).findFirst().orElse(null);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Calls onEnable or onDisable when the state changes; disabling cancels the plug-in's tasks. */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            Bukkit.getScheduler().cancelTasks(this);
            onDisable();
        }
    }

    /** A file packed in the plug-in's own jar, or null. */
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getServer().getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml anew, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            Bukkit.getServer().report("Cannot save config.yml", e);
        }
    }

    /** Copies the jar's config.yml to the data folder where none is there yet. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream defaults = getResource("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(defaults, file.toPath());
        } catch (IOException e) {
            Bukkit.getServer().report("Cannot save config.yml", e);
        }
    }
}

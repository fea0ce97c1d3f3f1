/*
 * Starts and stops the plug-in. It refuses to run without the Holograms plug-in, then registers
 * listeners, loads the main, message and player data files, checks for a newer release, and places
 * one text hologram at each cubelet location read from the config. A static field holds the
 * running instance for get(). The hologram manager is fetched during start-up and used later by
 * createHolo and removeHolo. The two update checks run the same request and differ only in who
 * receives the result.
 */
package torretra.itsukig.cubelets;

import com.sainttx.holograms.api.Hologram;
import com.sainttx.holograms.api.HologramManager;
import com.sainttx.holograms.api.HologramPlugin;
import com.sainttx.holograms.api.line.HologramLine;
import com.sainttx.holograms.api.line.TextLine;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import torretra.itsukig.cubelets.cmd.BaseCMD;
import torretra.itsukig.cubelets.listeners.CubeletsListener;
import torretra.itsukig.cubelets.listeners.PlayerListener;
import torretra.itsukig.cubelets.manager.ChatManager;
import torretra.itsukig.cubelets.util.Messages;
import torretra.itsukig.cubelets.util.PlayerData;

public class RXCubelets extends JavaPlugin {
    /**
     * Set in onEnable and cleared in onDisable, so get() returns null outside the enabled period.
     */
    public static RXCubelets crates;
    PluginDescriptionFile pdf = getDescription();
    public String version = pdf.getVersion();
    /**
     * Starts as the local version and is overwritten with the line read by either update check.
     */
    public String latestversion = pdf.getVersion();
    /**
     * Each createHolo call replaces this, so it refers to the last hologram created, and that is
     * the one removeHolo deletes.
     */
    public Hologram holo;
    private HologramManager hologramManager;

    @Override
    public void onEnable() {
        // This is set first so that get() works for the code that runs later in this method, such
        // as the loop at the end.
        crates = this;
        setupHologram();
        // Without Holograms the plug-in has disabled itself, so nothing more is set up.
        if (!isEnabled()) {
            return;
        }
        ChatManager.get();
        loadEvent();
        // The config must be loaded before the loop below reads the cubelets section.
        loadConfig();
        updateChecker();
        ChatManager.get().sendConsole("&b------------&3[&aRX&fCubelets&3]&b------------");
        ChatManager.get().sendConsole("&aTeam: &fExampleTeam");
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&aProject manager: &fAlexExample");
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&aVersion: &f" + version);
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&aLanguage: &fCustomizable || English");
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&aSite: &fComing soon");
        ChatManager.get().sendConsole("&b------------&3[&aRX&fCubelets&3]&b------------");
        // Must be fetched before the loop, since createHolo hands each new hologram to this
        // manager.
        this.hologramManager = JavaPlugin.getPlugin(HologramPlugin.class).getHologramManager();
        getCommand("rxcubelets").setExecutor(new BaseCMD());
        // Expects a cubelets section in the config, where each key holds a world name and x, y, z
        // coordinates under loc.
        for (String key : getConfig().getConfigurationSection("cubelets").getKeys(false)) {
            double x = getConfig().getDouble("cubelets." + key + ".loc.x");
            double y = getConfig().getDouble("cubelets." + key + ".loc.y");
            double z = getConfig().getDouble("cubelets." + key + ".loc.z");
            String worldName = getConfig().getString("cubelets." + key + ".loc.world");
            Location loc = new Location(Bukkit.getWorld(worldName), x, y, z);
            // The location is moved to the block centre before a hologram named after the key is
            // made there.
            createHolo(key, RXCubelets.get().getFixedLocation(loc));
        }
    }

    @Override
    public void onDisable() {
        crates = null;
        ChatManager.get().sendConsole("&b------------&3[&cRX&fCubelets&3]&b------------");
        ChatManager.get().sendConsole("&cTeam: &fExampleTeam");
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&cProject manager: &fAlexExample");
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&cVersion: &f" + version);
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&cLanguage: &fCustomizable || English");
        ChatManager.get().sendConsole(" ");
        ChatManager.get().sendConsole("&cSite: &fComing soon");
        ChatManager.get().sendConsole("&b------------&3[&cRX&fCubelets&3]&b------------");
        // The manager is unset when the start stopped for want of Holograms.
        if (hologramManager != null) {
            removeHolo();
        }
    }

    public static RXCubelets get(){
        return crates;
    }
    public void setupHologram() {
        // Looks the dependency up by plug-in name; disabling here is what makes isEnabled() false
        // back in onEnable.
        if (!Bukkit.getPluginManager().isPluginEnabled("Holograms")) {
            getLogger().severe("*** Holograms is not installed or not enabled. ***");
            getLogger().severe("*** This plugin will be disabled. ***");
            this.setEnabled(false);
            return;
        }
    }

    public void loadEvent(){
        Bukkit.getPluginManager().registerEvents(new CubeletsListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
    }
    public void loadConfig() {
        // Bundled defaults fill missing keys, saveDefaultConfig writes config.yml only when it is
        // absent, and reloadConfig reads the file back; the message and player files go through
        // the same copy, save and reload order.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        reloadConfig();

        Messages.getConfig().options().copyDefaults(true);
        Messages.getConfig().save();
        Messages.getConfig().reload();

        PlayerData.getConfig().options().copyDefaults(true);
        PlayerData.getConfig().save();
        PlayerData.getConfig().reload();
    }
    public void removeHolo() {
        hologramManager.deleteHologram(holo);
    }
    public void createHolo(String id, Location location) {
        this.holo = new Hologram(id, location);
        hologramManager.addActiveHologram(holo);
        // The single line's text comes from the hologram.no-user message, with & colour codes
        // turned into chat colours.
        HologramLine line = new TextLine(holo, ChatColor.translateAlternateColorCodes('&', Messages.getConfig().getString("hologram.no-user")));
        holo.addLine(line);
    }
    public Location getFixedLocation(Location loc) {
        // Location.add changes the passed object in place and returns it; a block at x 10, z -3
        // becomes 10.5, -2.5, the middle of the block.
        return loc.add(0.5, 0.0, 0.5);
    }
    /**
     * This counts the keys directly under cubelets.<name>.rewards, other than the reward property
     * names, and returns 0 when that path is not set.
     */
    public int getCurrentRewardIndex(String name){
        if(!getConfig().isSet("cubelets." + name + ".rewards.")){
            return 0;
        }
        int count = 0;
        Set<String> keys = getConfig().getConfigurationSection("cubelets." + name + ".rewards").getKeys(false);
        for(String key : keys){
            // Property names match regardless of case, so with keys name, 1, 2 and Rarity the
            // count is 2.
            if(key.equalsIgnoreCase("name") || key.equalsIgnoreCase("rarity") || key.equalsIgnoreCase("item") || key.equalsIgnoreCase("percentage") || key.equalsIgnoreCase("spawning")){
                continue;
            }
            count++;
        }
        return count;
    }
    public void updateChecker(){
        try {
            // Fetches the latest published version as one line of text, waiting at most 1250
            // milliseconds each to connect and to read.
            HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + 63510).openConnection();
            int timeout = 1250;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // Closing the reader closes the stream and lets the connection go.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                latestversion = reader.readLine();
            }
            // Only replies of up to seven characters are treated as a version, and anything longer
            // is ignored without a message. A reply with no line gives null here, which ends in
            // the catch.
            if (latestversion.length() <= 7) {
                // Any difference in the strings counts as a new version; the versions are not
                // compared by order.
                if (!version.equals(latestversion)) {
                    Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&aRX&fCubelets&3] &aThere is a new version available.&f(" + latestversion + "&f)"));
                    Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&aRX&fCubelets&3] &aYou can download it at: https://www.spigotmc.org/resources/63510/"));
                }
            }
        } catch (Exception ex) {
            // Network, timeout and read failures all end here with one console line, so start-up
            // carries on.
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&cError while checking update."));
        }
    }
    /**
     * Does the same request and checks as the console version, but reports to the given player and
     * also updates latestversion.
     */
    public void updateChecker(Player player){
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + 63510).openConnection();
            int timeout = 1250;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                latestversion = reader.readLine();
            }
            if (latestversion.length() <= 7) {
                if (!version.equals(latestversion)) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&aRX&fCubelets&3] &aThere is a new version available.&f(" + latestversion + "&f)"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3[&aRX&fCubelets&3] &aYou can download it at: https://www.spigotmc.org/resources/63510/"));
                }
            }
        } catch (Exception ex) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cError while checking update."));
        }
    }
}

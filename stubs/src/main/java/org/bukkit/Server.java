// Stand-in for a Minecraft server: one world, the players the console names, the console sender,
// the plug-ins' commands, events and a tick scheduler, all in memory. Output goes to one stream.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File root;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** A server whose plug-ins live in root/plugins and whose output goes to out. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** A player the console has named, or one who never played here. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = players.get(name);
        return player != null ? player : new OfflinePlayer(name);
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Runs a command line without its slash. A plug-in's executor that returns false sends the
     * command's usage; a command no plug-in holds is printed as what the console would run.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            if (sender instanceof Player) {
                sender.sendMessage("Unknown command.");
            } else {
                print("Console command: " + commandLine);
            }
            return false;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            report("Command /" + commandLine + " failed", e);
        }
        return true;
    }

    /** Stand-in only: the command and its aliases go to their plug-in. */
    public void register(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
        command.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
    }

    /** Stand-in only: the record of a player the console names, made on first use. */
    public Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** Stand-in only: the folder that holds each plug-in's data folder. */
    public File getPluginsFolder() {
        return new File(root, "plugins");
    }

    /** Stand-in only: prints one line, colour codes stripped. */
    public void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    /** Stand-in only: prints what failed and goes on. */
    public void report(String what, Throwable error) {
        out.println(what + ": " + error);
        error.printStackTrace(out);
    }
}

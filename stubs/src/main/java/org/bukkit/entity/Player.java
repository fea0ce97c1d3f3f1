// Stand-in for Bukkit's Player: an online player with op, permissions, game mode and the block they
// look at, all set from the stand-in server's console.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Block target;

    public Player(String name) {
        super(name);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + message);
    }

    /** An op holds every permission. */
    @Override
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /** The block set by setTargetBlock, or AIR; the stand-in reads neither argument. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        return target != null ? target : new Block(Bukkit.getWorld("world"), 0, 0, 0);
    }

    /** Stand-in only. */
    public void setTargetBlock(Block target) {
        this.target = target;
    }

    /** Stand-in only: grants one permission node. */
    public void addPermission(String name) {
        permissions.add(name);
    }

    /** Stand-in only: joins or quits; one who quits has played before. */
    public void setOnline(boolean online) {
        this.online = online;
        playedBefore |= !online;
    }
}

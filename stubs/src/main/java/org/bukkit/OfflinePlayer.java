// Stand-in for Bukkit's OfflinePlayer: a name with a UUID that stays the same for that name.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer {
    private final String name;
    private final UUID uuid;
    protected boolean online;
    protected boolean playedBefore;

    public OfflinePlayer(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    /** The online player, or null. */
    public Player getPlayer() {
        return online ? (Player) this : null;
    }
}

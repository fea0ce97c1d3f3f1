/*
 * Sends chat and console messages with & colour codes turned into Minecraft colours, through one
 * lazily created instance shared by get().
 */
package torretra.itsukig.cubelets.manager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

import torretra.itsukig.cubelets.util.Messages;

public class ChatManager {

    private static ChatManager cm;

    public static ChatManager get(){
        if(cm == null){
            cm = new ChatManager();
        }
        return cm;
    }

    /**
     * Read from Messages once, when the instance is created, so later changes to perfix are not
     * seen.
     */
    public String perfix = ChatColor.translateAlternateColorCodes('&', Messages.getConfig().getString("perfix"));

    public void sendMessages(CommandSender sender, String messages) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages));
    }

    public void sendPerfixMessages(CommandSender sender, String messages) {
        // The prefix goes in front of the message, and then the whole text is translated.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', perfix + messages));
    }

    public void sendConsole(String messages) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', messages));
    }
}

/*
 * Handles the /rxcubelets command by dispatching on the first argument to a chain of subcommand
 * branches. Apart from the bare description, each branch checks a permission node or the
 * rxcubelets.* wildcard and validates its arguments. It then reads or writes the plugin's main
 * config, the messages file and the per-player cubelet counts through CubeletsAPI. The give branch
 * runs before the player-only check, so the console can use it, while the later branches cast the
 * sender to Player. Create and delete find a cubelet by the end portal frame the player looks at,
 * matched against the loc.x, loc.y, loc.z and loc.world entries stored under cubelets.<name>.
 */
package torretra.itsukig.cubelets.cmd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import torretra.itsukig.cubelets.RXCubelets;
import torretra.itsukig.cubelets.api.CubeletsAPI;
import torretra.itsukig.cubelets.manager.ChatManager;
import torretra.itsukig.cubelets.util.Messages;
import torretra.itsukig.cubelets.util.PlayerData;

/**
 * Holds no fields, and every invocation reads the config, messages and player data through their
 * static accessors, so a reload takes effect on the next command.
 */
public class BaseCMD implements CommandExecutor
{
	/**
	 * This method is called, when somebody uses our command
	 */
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, String[] args)
	{
		
		// With no arguments the description is shown to anyone, with no permission check, and this
		// guard also keeps the args[0] reads below in bounds.
		if (args.length == 0)
    	{
    		ChatManager.get().sendMessages(sender, "&3------&8[&aRX&bCubelets &7Description&8]&3------");
    		ChatManager.get().sendMessages(sender, "&bthanks for downloading the plugin");
    		ChatManager.get().sendMessages(sender, "&bthe plugin is very easy to use");
    		ChatManager.get().sendMessages(sender, "&balso to configure");
    		ChatManager.get().sendMessages(sender, "&3Usage: &a/rxcubelets help  &7to see the commands");
    		ChatManager.get().sendMessages(sender, "&3------&8[&aRX&bCubelets &7Description&8]&3------");
    		return true;
    	}
		
		if (args[0].equalsIgnoreCase("help"))
		{
			// Senders without the help node still get an answer, just a shorter list naming only
			// help and player.
			if (sender.hasPermission("rxcubelets.help") || sender.hasPermission("rxcubelets.*"))
			{
		    	ChatManager.get().sendMessages(sender, "&a------------&f[&aRX&bCubelets&f]&a------------");
	    		ChatManager.get().sendMessages(sender, "&f/rxc help");
	    		ChatManager.get().sendMessages(sender, "&f/rxc reload");
	    		ChatManager.get().sendMessages(sender, "&f/rxc player");
	    		ChatManager.get().sendMessages(sender, "&f/rxc create &8[name]");
	    		ChatManager.get().sendMessages(sender, "&f/rxc delete");
	    		ChatManager.get().sendMessages(sender, "&f/rxc add &8[name] &3[number]");
	    		ChatManager.get().sendMessages(sender, "&f/rxc remove &8[name] &3[number]");
	    		ChatManager.get().sendMessages(sender, "&f/rxc give &8[add/remove] &3[player] &5[name] &8[number]");
	    		ChatManager.get().sendMessages(sender, "&a------------&f[&aRX&bCubelets&f]&a------------");
	        	return true;
			}else {
				ChatManager.get().sendMessages(sender, "&a------------&f[&aRX&bCubelets&f]&a------------");
	    		ChatManager.get().sendMessages(sender, "&f/rxcubelets help");
	    		ChatManager.get().sendMessages(sender, "&f/rxcubelets player");
	    		ChatManager.get().sendMessages(sender, "&a------------&f[&aRX&bCubelets&f]&a------------");
				return true;
			}
			
		}
		
		if (args[0].equalsIgnoreCase("give"))
    	{
    		// The give node only opens this branch; add and remove each also require give.add or
    		// give.remove unless the wildcard is held.
    		if ((sender.hasPermission("rxcubelets.give")) || (sender.hasPermission("rxcubelets.*")))
    		{
    			// All five arguments are required, e.g. give add <player> basic 3 yields
    			// args[1]=add, args[2]=<player>, args[3]=basic and args[4]=3.
    			if (args.length < 5)
    			{
    				ChatManager.get().sendMessages(sender, "&aUsages: &7/rxcubelets give &f[add/remove] &3[player] &5[name] &8[number]");
    				return true;
    			}
    			FileConfiguration config = RXCubelets.get().getConfig();
    			
    			// Looked up by name, which yields an OfflinePlayer even for a name that has never
    			// joined; the isOnline or hasPlayedBefore test below filters those out.
    			OfflinePlayer player = Bukkit.getServer().getOfflinePlayer(args[2]);
    			
    			if (args[1].equalsIgnoreCase("add"))
    			{
    				if ((sender.hasPermission("rxcubelets.give.add")) || (sender.hasPermission("rxcubelets.*")))
    				{
    					// A name that is neither online nor known to the server ends the command
    					// with no message to the sender.
    					if ((player.isOnline()) || (player.hasPlayedBefore()))
    					{
    						// The cubelet type must exist as a key under cubelets in the main
    						// config, and the path is built from the name exactly as typed.
    						if (config.isSet("cubelets." + args[3]))
    						{
    							try
    							{
    								// Input that fails to parse, such as abc or a value beyond int
    								// range, jumps to the catch and reports error.no_number; zero
    								// and negatives reach the next check instead.
    								int i = Integer.parseInt(args[4]);
    								
    								if (i <= 0)
    								{
    									ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.min_number"));
    									return true;
    								}
    								// The count is changed before any message is sent, so the
    								// messages only report a change already made.
    								CubeletsAPI.getApi().addCubelets(player, args[3], i);
    								
    								// The <name>, <number> and <player> placeholders are filled
    								// with the type, the parsed amount and the target's stored
    								// name, and this confirmation goes to the sender.
    								ChatManager.get().sendPerfixMessages(sender, Messages.getConfig().getString("success.give.add").replaceAll("<name>", args[3]).replaceAll("<number>", i + "").replaceAll("<player>", player.getName()));
    								// Every line of the "found_cubelets" list goes to the player
    								// who received the cubelets, not to the sender, when they are
    								// online.
    								if (player.isOnline())
    								for (String text : Messages.getConfig().getStringList("found_cubelets"))
    								{
    									ChatManager.get().sendMessages(player.getPlayer(), text.replaceAll("<number>", i + "").replaceAll("<name>", args[3]));
    								}
    								return true;
    							}catch (NumberFormatException e)
    							{
    								ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.no_number"));
    								return true;
    							}
    						}else {
    							ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.no-exist"));
    							return true;
    						}
    					}else {
    						return true;
    					}
    				}else {
    					ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.no_permission"));
    					return true;
    				}
    			}else {
    				// A second argument other than add or remove matches neither branch and leaves
    				// the give block without returning, so control continues to the checks below.
    				if (args[1].equalsIgnoreCase("remove"))
    				{
    					if ((sender.hasPermission("rxcubelets.give.remove")) || (sender.hasPermission("rxcubelets.*")))
    					{
    						if ((player.isOnline()) || (player.hasPlayedBefore()))
		    				{
		    					if (config.isSet("cubelets." + args[3]))
		    					{
		    						try
		    						{
		    							int i = Integer.parseInt(args[4]);
		    							
		    							if (i <= 0)
		    							{
		    								ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.min_number"));
		    								return true;
		    							}
		    							
		    							// This branch does not compare the amount with the
		    							// target's current count before calling removeCubelets.
		    							CubeletsAPI.getApi().removeCubelets(player, args[3], i);
		    							// The remove confirmation goes to the target player when
		    							// online, unlike add, which confirms to the sender.
		    							if (player.isOnline()) ChatManager.get().sendPerfixMessages(player.getPlayer(), Messages.getConfig().getString("success.give.remove").replaceAll("<name>", args[3]).replaceAll("<number>", i + "").replaceAll("<player>", player.getPlayer().getName()));
		    							return true;
		    						}catch (NumberFormatException e)
		    						{
		    							ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.no_number"));
		    							return true;
		    						}
		    					}else {
		    						ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.no-exist"));
		    						return true;
		    					}
		    				}else {
		    					return true;
		    				}
    					}else {
    						ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.no_permission"));
    						return true;
    					}
    				}
    			}
    		}else {
    			ChatManager.get().sendMessages(sender, Messages.getConfig().getString("error.no_permission"));
    			return true;
    		}
    	}
		
		// Everything after this point needs a Player, because reload, player, add, remove, create
		// and delete all use the cast sender; an unmatched first argument from the console also
		// ends here.
		if (!(sender instanceof Player))
		{
			
			ChatManager.get().sendMessages(sender, "&cThis command can only be executed by a player");
			return true;
		}
		final Player p = (Player)sender;
		if (args[0].equalsIgnoreCase("reload"))
		{
			if ((p.hasPermission("rxcubelets.reload")) || (p.hasPermission("rxcubelets.*")))
			{
				// Reloads the message and player-data files and then the main config, so the
				// success message below is read from the freshly reloaded messages.
				Messages.getConfig().reload();
				PlayerData.getConfig().reload();
				RXCubelets.get().reloadConfig();
				ChatManager.get().sendPerfixMessages(p, Messages.getConfig().getString("success.reload"));
			}else {
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_permission"));
			}
			return true;
		}
		if (args[0].equalsIgnoreCase("player"))
		{
			// Lists each cubelet type defined under cubelets with how many of that type the sender
			// owns, looked up by the sender's UUID.
			if ((p.hasPermission("rxcubelets.player")) || (p.hasPermission("rxcubelets.*")) || !(sender instanceof Player))
			{
				final FileConfiguration config = RXCubelets.get().getConfig();
			
				ChatManager.get().sendMessages(p, "&a------------&f[&aRX&bCubelets&f]&a------------");
				// getKeys(false) returns only the direct children, that is the type names, not
				// their loc or rewards subkeys.
				for (String key : config.getConfigurationSection("cubelets").getKeys(false))
				{
					ChatManager.get().sendMessages(p, "&8- &f" + key + ": " + CubeletsAPI.getApi().getCubelets(p.getUniqueId(), key));
				}
				ChatManager.get().sendMessages(p, "&a------------&f[&aRX&bCubelets&f]&a------------");
				return true;
			}else {
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_permission"));
				return true;
			}
			
		}
		// Adds to the sender's own count, e.g. add basic 2 gives the sender two of type basic; the
		// checks match the give branch, but the type is at args[1] and the amount at args[2].
		if (args[0].equalsIgnoreCase("add"))
		{
			final FileConfiguration config = RXCubelets.get().getConfig();
			if ((p.hasPermission("rxcubelets.add")) || (p.hasPermission("rxcubelets.*")) || !(sender instanceof Player))
			{
				if (args.length < 3)
				{
					ChatManager.get().sendMessages(p, "&aUsage: &7/rxcubelets add &f[name] &3[number]");
					return true;
				}
				if (config.isSet("cubelets." + args[1]))
				{
					try {
						int i = Integer.parseInt(args[2]);
						if (i <= 0)
						{
							ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.min_number"));
							return true;
						}
						CubeletsAPI.getApi().addCubelets(p, args[1], i);
						
						ChatManager.get().sendPerfixMessages(p, Messages.getConfig().getString("success.add").replaceAll("<name>", args[1]).replaceAll("<number>", i + ""));
					}catch (NumberFormatException e)
					{
						ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_number"));
					}
				}else {
					ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no-exist"));
				}
			}else {
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_permission"));
			}
			return true;
		}
		// Mirror of add for the sender's own count, confirmed with success.remove.
		if (args[0].equalsIgnoreCase("remove"))
		{
			final FileConfiguration config = RXCubelets.get().getConfig();
			if ((p.hasPermission("rxcubelets.remove")) || (p.hasPermission("rxcubelets.*")) || !(sender instanceof Player))
			{
				if (args.length < 3)
				{
					ChatManager.get().sendMessages(p, "&aUsage: &7/rxcubelets remove &f[name] &3[number]");
					return true;
				}
				if (config.isSet("cubelets." + args[1]))
				{
					try {
						int i = Integer.parseInt(args[2]);
						if (i <= 0)
						{
							ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.min_number"));
							return true;
						}
						CubeletsAPI.getApi().removeCubelets(p, args[1], i);
						ChatManager.get().sendPerfixMessages(p, Messages.getConfig().getString("success.remove").replaceAll("<name>", args[1]).replaceAll("<number>", i + ""));
					}catch (NumberFormatException e)
					{
						ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_number"));
					}
				}else {
					ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no-exist"));
				}
			}else {
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_permission"));
			}
			return true;
		}
		if (args[0].equalsIgnoreCase("create"))
		{
			final FileConfiguration config = RXCubelets.get().getConfig();
			if ((p.hasPermission("rxcubelets.create")) || (p.hasPermission("rxcubelets.*")) || !(sender instanceof Player))
			{
			if (args.length < 2)
			{
				ChatManager.get().sendMessages(p, "&aUsage: &7/rxcubelets create &f[name]");
				return true;
			}
			// The name is lowercased before both the duplicate check and storage, so each type
			// created here is stored under a lowercase key.
			final String name = args[1].toLowerCase();
			// The cast selects the Set<Byte> overload, and a null set treats only air as
			// transparent, so this returns the first solid block within 5 blocks, or an air block
			// when nothing is in reach, which the next check reports.
			final Block block = p.getTargetBlock((HashSet<Byte>) null, 5);
			
			if ((block.getType() == null) || (block.getType().equals(Material.AIR)))
			{
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_block"));
				return true;
			}
			
			// Only an end portal frame can become a cubelet; any other solid block falls through
			// to error.no_block below.
			if (block.getType().equals(Material.ENDER_PORTAL_FRAME))
			{
				// Block coordinates are whole numbers held in doubles, so comparing them with
				// stored values read through getInt is exact.
				double x = block.getX();
				double y = block.getY();
				double z = block.getZ();
				
				final String w = block.getWorld().getName();
				
				// refuse duplicate names and a second cubelet on the same block
				if (config.contains("cubelets"))
				{
					// Rejects the name if it equals an existing key ignoring case, and rejects the
					// block if an existing cubelet stores the same x, y, z and world, e.g. a frame
					// at 10, 64, -3 is refused when another key already stores those three values
					// in the same world.
					for (String key : config.getConfigurationSection("cubelets").getKeys(false))
					{
						if (key.equalsIgnoreCase(name))
						{
							ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.exist"));
							return true;
						}
						
						double x1 = config.getInt("cubelets." + key + ".loc.x");
						double y1 = config.getInt("cubelets." + key + ".loc.y");
						double z1 = config.getInt("cubelets." + key + ".loc.z");
						String w1 = config.getString("cubelets." + key + ".loc.world");
						if ((x == x1) && (y == y1) && (z == z1) && (w.equals(w1)))
						{
							ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.exist"));
							return true;
						}
					}
				}
                
                // The reward index is computed for the new name before anything for it is written,
                // and the starter reward below is stored under that index.
                final int count = RXCubelets.get().getCurrentRewardIndex(name);
				
				// Writes the location, a Firework spawning value and one starter reward named
				// Diamond with rarity Epic, percentage 100 and a single give command that keeps
				// <player> as a placeholder; saveConfig then persists all of it at once.
				config.set("cubelets." + name + ".loc.x", x);
				config.set("cubelets." + name + ".loc.y", y);
				config.set("cubelets." + name + ".loc.z", z);
				config.set("cubelets." + name + ".loc.world", w);
				config.set("cubelets." + name + ".spawning", "Firework");
				config.set("cubelets." + name + ".rewards." + count + ".name", "&bDiamond &ex1");
				config.set("cubelets." + name + ".rewards." + count + ".rarity", "Epic");
				config.set("cubelets." + name + ".rewards." + count + ".item", "DIAMOND");
				config.set("cubelets." + name + ".rewards." + count + ".percentage", 100);
				List<String> commands = new ArrayList<>();
				commands.add("give <player> diamond 1");
				config.set("cubelets." + name + ".rewards." + count + ".commands", commands);
				RXCubelets.get().saveConfig();
				
				// The location is read back from the config just saved and turned into a Location
				// in the named world, which passes through getFixedLocation before createHolo
				// receives it together with the name.
				final double x1 = config.getInt("cubelets." + name + ".loc.x");
				final double y1 = config.getInt("cubelets." + name + ".loc.y");
				final double z1 = config.getInt("cubelets." + name + ".loc.z");
				final String w1 = config.getString("cubelets." + name + ".loc.world");
				final Location loc = new Location(Bukkit.getWorld(w1), x1, y1, z1);
				RXCubelets.get().createHolo(name, RXCubelets.get().getFixedLocation(loc));
				
				ChatManager.get().sendPerfixMessages(p, Messages.getConfig().getString("success.created").replaceAll("<name>", name));
				return true;
			}
			
			// Reached when the targeted block is solid but not an end portal frame.
			ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_block"));
			
			}else {
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_permission"));
			}
			return true;
		}
		if (args[0].equalsIgnoreCase("delete"))
		{
			final FileConfiguration config = RXCubelets.get().getConfig();
			if ((p.hasPermission("rxcubelets.delete")) || (p.hasPermission("rxcubelets.*")) || !(sender instanceof Player))
			{
			// Same targeting as create: the first non-air block within 5 blocks.
			final Block block = p.getTargetBlock((HashSet<Byte>) null, 5);
			
			if (block.getType() == null || (block.getType().equals(Material.AIR)))
			{
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no-exist"));
				return true;
			}
			
			if (block.getType().equals(Material.ENDER_PORTAL_FRAME))
			{
				
				final double x = block.getX();
				final double y = block.getY();
				final double z = block.getZ();
				
				final String w = block.getWorld().getName();
				if (config.contains("cubelets"))
				{
					// Deletes the first key whose stored location matches the targeted frame;
					// create refuses a second cubelet on the same block, so at most one key is
					// expected to match.
					for (String key : config.getConfigurationSection("cubelets").getKeys(false))
					{
						double x1 = config.getInt("cubelets." + key + ".loc.x");
						double y1 = config.getInt("cubelets." + key + ".loc.y");
						double z1 = config.getInt("cubelets." + key + ".loc.z");
						String w1 = config.getString("cubelets." + key + ".loc.world");
						if ((x == x1) && (y == y1) && (z == z1) && (w.equals(w1)))
						{
							// removeHolo runs before the config entry is cleared and saved, and
							// setting the key to null removes the whole cubelets.<key> subtree,
							// rewards included.
							RXCubelets.get().removeHolo();
							config.set("cubelets." + key, null);
							RXCubelets.get().saveConfig();
							ChatManager.get().sendPerfixMessages(p, Messages.getConfig().getString("success.delete").replaceAll("<name>", key));
							return true;
						}
					}
				}
				// Reached when the frame holds no stored cubelet or no cubelets section exists
				// yet.
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no-exist"));
			}else {
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_block"));
			}
			
			}else {
				ChatManager.get().sendMessages(p, Messages.getConfig().getString("error.no_permission"));
			}
			return true;
		}
	    // Returning false lets Bukkit show the command's usage text for an unknown subcommand.
	    return false;
	}
}

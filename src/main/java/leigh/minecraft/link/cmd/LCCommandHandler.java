/*
 * Routes the plugin's command by its first argument: "xp" goes to the command frame built by
 * XPBottle, and "rep" adjusts a player's faction standing through Reputation after a permission
 * check. Anything else is wrapped in a PlayerCommand and published on a fanout from a new thread.
 * Listeners subscribe through the fanout returned by getPlayerCommandFanout, which is created once
 * in the constructor. Every branch returns true, so Bukkit never prints the plugin.yml usage text.
 */
package leigh.minecraft.link.cmd;

import leigh.mecha.cli.CommandFrame;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.mq.Fanout;
import leigh.minecraft.link.bukkit.BukkitCommandState;
import leigh.minecraft.link.faction.Reputation;
import leigh.minecraft.link.item.XPBottle;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LCCommandHandler implements CommandExecutor {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(LCCommandHandler.class);

    // XXX This assignment should only be done during initialization and the fanout
    // object must not change reference.
    private final Fanout<PlayerCommand> playerCommandFanout;

    private final Reputation reputation;
    private final CommandFrame<BukkitCommandState> xpCommandFrame;

    public LCCommandHandler(final Reputation reputation, final XPBottle xpBottle){
        playerCommandFanout = new Fanout<>();
        this.reputation = reputation;
        xpCommandFrame = xpBottle.getCommandFrame();
    }

    public Fanout<PlayerCommand> getPlayerCommandFanout() {
         return playerCommandFanout;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        logger.info("onCommand called. [sender: {}] [command: {}] [args: {}]", sender, command, args);
        if (args.length == 0) {
            sender.sendMessage("Usage: /lc stuff");
            return true;
        }
	if ("xp".equals(args[0])) {
    	    logger.info("XP command injection hack");
    	    try {
        		// The whole argument array, "xp" included, is handed to the frame, and the player
        		// is looked up by the sender's name; any exception from a subcommand is reported
        		// to the sender instead of reaching Bukkit.
        		this.xpCommandFrame.handle(args, new BukkitCommandState(sender.getServer().getPlayer(sender.getName())));
    	    } catch (Exception e){
    		e.printStackTrace();
    		sender.sendMessage("The xp command failed.");
    	    }
	    return true;
	} else if ("rep".equals(args[0])) {
	    Player p = Bukkit.getPlayer(sender.getName());
	    if (!sender.hasPermission("minecraftlink.rep")) {
		sender.sendMessage("You may not change reputation.");
	    } else if (p != null){
		try {
		    // Input such as "rep 1 500" gives faction 1 and delta 500; a missing argument or a
		    // non-number falls to the usage message. A sender that has the permission but is not
		    // an online player gets no reply.
		    int factionId = Integer.parseInt(args[1]);
		    int delta = Integer.parseInt(args[2]);
		    reputation.adjustReputation(p.getUniqueId(), factionId, delta);
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
		    sender.sendMessage("Usage: /lc rep FACTION DELTA");
		}
	    }
	    return true;
	} else {
	    final PlayerCommand pc = new PlayerCommand(sender, command, args);
	    // The write runs on its own thread, so onCommand returns before any subscriber handles the
	    // command.
	    new Thread(() -> playerCommandFanout.write(pc)).start();
	    return true;
	}
    }
}

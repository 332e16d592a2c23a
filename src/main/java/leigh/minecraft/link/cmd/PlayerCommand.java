/*
 * Carries a command's sender, Command and argument words to the command fanout. LinkMicroService
 * writes only the sender's name and the arguments.
 */
package leigh.minecraft.link.cmd;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class PlayerCommand {
    private final CommandSender sender;
    private final Command command;
    private final String[] args;

    public PlayerCommand(final CommandSender sender, final Command command, final String[] args) {
        this.sender = sender;
        this.command = command;
        // The array is stored and returned as given, not copied, so changes to it show through to
        // every holder.
        this.args = args;
    }

    public CommandSender getSender() {
        return sender;
    }

    public String[] getArgs() {
        return args;
    }
}

/*
 * Dispatches a command one word deeper: handle treats cmd[0] as the frame's own name, resolves
 * cmd[1] among the subcommands added by putCommand using CommandRouter's exact-or-prefix lookup,
 * and passes the array without its first word to the single handler found. Frames can be nested,
 * so each level strips one word.
 */
package leigh.mecha.cli;

import java.util.Arrays;
import java.util.Map;

import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

public class CommandFrame<T extends CommandState> implements CommandHandler<T> {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(CommandFrame.class);
    private final CommandRouter<CommandHandler> subcommands = new CommandRouter<>();

    @Override
    @SuppressWarnings({"unchecked"})
    public void handle(String[] cmd, T state) throws Exception {

        logger.info("Called: {} {}", cmd.length, Arrays.toString(cmd));

        // A lone word has nothing after the frame's own name to route on.
        if (cmd.length < 2) {
            state.sendMessage("Incomplete command.");
            return;
        }

        CommandRoute<CommandHandler> route = subcommands.route(cmd[1]);
        if (route == null) {
            state.sendMessage("Unknown command.");
            return;
        }

        Map<String,CommandHandler> cmds = route.getCommands();

        if (cmds.size() == 0) {
            state.sendMessage("Unknown command.");
            return;
        } else if (cmds.size() > 1) {
            state.sendMessage("Ambiguous commands.");
            return;
        }

        CommandHandler h = (CommandHandler) cmds.values().toArray()[0];
        // For ["lc","rep","show"] this gives ["rep","show"], so the chosen handler again sees its
        // own name at index 0.
        String[] subCmd = Arrays.copyOfRange(cmd, 1, cmd.length);
        logger.info("Built subcmd: {}", Arrays.toString(subCmd));
        h.handle(subCmd, state);
    }

    @Override
    public String toString() {
        return "CommandFrame{" +
                "subcommands=" + subcommands +
                '}';
    }

    @SuppressWarnings({"unchecked"})
    public void putCommand(String name,CommandHandler handler) {
        subcommands.putCommand(name, handler);
    }
}

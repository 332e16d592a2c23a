/*
 * Maps command names to commands and resolves a typed word by exact name or, failing that, by
 * prefix, wrapping the hits in a CommandRoute.
 */
package leigh.mecha.cli;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

public class CommandRouter<E> {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(CommandRouter.class);
    private HashMap<String,E> commands = new HashMap<>();

    @Override
    public String toString() {
        return "CommandRouter{" +
                "commands=" + commands +
                '}';
    }

    public CommandRouter() {

    }

    /**
     * An exact key wins over longer keys that share it: with "go" and "goto" registered, "go"
     * routes only to "go". It returns null rather than an empty route when nothing matches, and an
     * empty name is a prefix of every key.
     */
    public CommandRoute<E> route(String name) {
        logger.info("Route called. List: {}", commands);
        E cmd = commands.get(name);
        if ( cmd != null ) {
            logger.info("Located direct command! {}", cmd);
            return new CommandRoute<>(name, cmd);
        }

        // No exact match: collect every command starting with the given prefix
        HashMap<String,E> matches = new HashMap<>();

        for(Map.Entry<String,E> entry : commands.entrySet()) {
            if ( entry.getKey().startsWith(name) )
                matches.put(entry.getKey(), entry.getValue());
        }

        if (matches.size() > 0 ) {
            return new CommandRoute<>(matches);
        }

        logger.info("Failed to locate a matching command: {} {}", name, commands);

        return null;
    }

    /**
     * Reusing a name replaces the earlier command.
     */
    public void putCommand(String name, E cmd) {
        this.commands.put(name, cmd);
    }

    public Collection<String> keySet() {
        return commands.keySet();
    }
}

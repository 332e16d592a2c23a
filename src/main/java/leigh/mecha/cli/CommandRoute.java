/*
 * Holds the result of one lookup as a name-to-command map: one entry for an exact hit, several for
 * a prefix.
 */
package leigh.mecha.cli;

import java.util.HashMap;
import java.util.Map;

public class CommandRoute<E> {
    private final HashMap<String,E> cmds;

    @Override
    public String toString() {
        return "CommandRoute{" +
                "cmds=" + cmds +
                '}';
    }

    public CommandRoute(String name, E cmd) {
        this.cmds = new HashMap<>();
        cmds.put(name, cmd);
    }

    /**
     * Keeps the given map itself, and getCommands returns it.
     */
    public CommandRoute(HashMap<String, E> cmds) {
        this.cmds = cmds;
    }

    public Map<String,E> getCommands() {
        return cmds;
    }

}

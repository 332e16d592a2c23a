/*
 * Handles one command, given its words and the shared reply state.
 */
package leigh.mecha.cli;

public interface CommandHandler<T extends CommandState> {
    void handle(String[] cmd, T state) throws Exception;
}

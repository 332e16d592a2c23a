/*
 * Receives a command's replies, one message per call.
 */
package leigh.mecha.cli;

public interface CommandState {
    void sendMessage(String msg) throws Exception;
}

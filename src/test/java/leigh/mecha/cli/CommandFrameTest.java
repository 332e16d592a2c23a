/*
 * Checks CommandFrame's routing of the word after lc to handlers, and its replies.
 */
package leigh.mecha.cli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandFrameTest {
    @Test
    void routesExactNamesAndUniquePrefixes() throws Exception {
        final List<String> said = new ArrayList<>();
        final List<String[]> handled = new ArrayList<>();
        final CommandFrame<CommandState> frame = new CommandFrame<>();
        // rep is both a full name and a prefix of report.
        frame.putCommand("rep", (cmd, state) -> handled.add(cmd));
        frame.putCommand("report", (cmd, state) -> said.add("report"));
        for (final String line : new String[] {"lc", "lc re", "lc x", "lc repo", "lc rep 1 2"})
            frame.handle(line.split(" "), said::add);
        // Bare lc is incomplete, re fits both names, x fits none, and repo fits only report.
        assertEquals(List.of("Incomplete command.", "Ambiguous commands.", "Unknown command.", "report"), said);
        // The handler gets the words from rep on, without lc.
        assertArrayEquals(new String[] {"rep", "1", "2"}, handled.get(0));
    }
}

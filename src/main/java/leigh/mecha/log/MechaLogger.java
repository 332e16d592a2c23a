/*
 * Passes each level's message and arguments unchanged to an SLF4J Logger. As in SLF4J, a Throwable
 * given after the placeholder values is logged with its stack trace, which is how LinkMicroService
 * logs failures.
 */
package leigh.mecha.log;

import org.slf4j.Logger;

/**
 * Logs through SLF4J, with {} placeholders.
 */
public class MechaLogger {
    private final Logger logger;

    MechaLogger(final Logger logger) {
        this.logger = logger;
    }

    public void info(final String msg, final Object... args) {
        logger.info(msg, args);
    }

    public void warn(final String msg, final Object... args) {
        logger.warn(msg, args);
    }

    public void error(final String msg, final Object... args) {
        logger.error(msg, args);
    }
}

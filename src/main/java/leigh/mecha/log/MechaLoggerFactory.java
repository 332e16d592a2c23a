/*
 * Wraps the SLF4J logger named after the given class.
 */
package leigh.mecha.log;

import org.slf4j.LoggerFactory;

public class MechaLoggerFactory {
    public static MechaLogger getLogger(final Class<?> clazz) {
        return new MechaLogger(LoggerFactory.getLogger(clazz));
    }
}

/*
 * Keeps named values in a HashMap: set replaces a name's value, and get gives null for a name
 * never set.
 */
package leigh.eo;

import java.util.HashMap;

/**
 * A plain object of named values.
 */
public class EO {
    private final HashMap<String, Object> values = new HashMap<>();

    public Object get(final String name) {
        return values.get(name);
    }

    public void set(final String name, final Object value) {
        values.put(name, value);
    }
}

package leigh.mecha.util;

import java.util.LinkedHashSet;

/**
 * Joins distinct, non-empty values with a separator, in the order they were first pushed.
 */
public class StringAccumulatorV2 {
    private final String separator;
    private final LinkedHashSet<String> values = new LinkedHashSet<>();

    public StringAccumulatorV2(final String separator) {
        this.separator = separator;
    }

    public void pushUnique(final String value) {
        if (value != null && !value.isEmpty())
            values.add(value);
    }

    public String asString() {
        return String.join(separator, values);
    }
}

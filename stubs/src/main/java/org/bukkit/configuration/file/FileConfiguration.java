package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Bukkit's FileConfiguration: top-level values over defaults. */
public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public FileConfiguration(final Map<String, Object> defaults, final Map<String, Object> values) {
        if (defaults != null)
            this.values.putAll(defaults);
        if (values != null)
            this.values.putAll(values);
    }

    /**
     * Top-level keys only; Bukkit also follows dotted paths into sections.
     */
    public String getString(final String path) {
        final Object value = values.get(path);
        return value == null ? null : value.toString();
    }
}

package org.bukkit.persistence;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.NamespacedKey;

/** Stand-in for Bukkit's PersistentDataContainer: values by key. */
public class PersistentDataContainer {
    private final Map<String, Object> values;

    public PersistentDataContainer() {
        this.values = new TreeMap<>();
    }

    public PersistentDataContainer(final PersistentDataContainer other) {
        this.values = new TreeMap<>(other.values);
    }

    public <T> void set(final NamespacedKey key, final PersistentDataType<T> type, final T value) {
        values.put(key.toString(), value);
    }

    /**
     * Ignores the type; Bukkit throws when it mismatches the stored value.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(final NamespacedKey key, final PersistentDataType<T> type) {
        return (T) values.get(key.toString());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

package org.bukkit.persistence;

/** Stand-in for Bukkit's PersistentDataType. */
public final class PersistentDataType<T> {
    /**
     * Bare markers, without Bukkit's type conversion methods.
     */
    public static final PersistentDataType<String> STRING = new PersistentDataType<>();
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>();
}

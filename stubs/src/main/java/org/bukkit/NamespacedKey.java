package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's NamespacedKey: "plugin:key". */
public class NamespacedKey {
    private final String key;

    /**
     * No check on the key's characters, unlike Bukkit, which rejects invalid keys.
     */
    public NamespacedKey(final JavaPlugin plugin, final String key) {
        this.key = plugin.getName().toLowerCase(Locale.ROOT) + ":" + key;
    }

    @Override
    public String toString() {
        return key;
    }
}

package org.bukkit;

/** Stand-in for Bukkit's OfflinePlayer, which Vault's accounts are kept for. */
public interface OfflinePlayer {
    String getName();
}

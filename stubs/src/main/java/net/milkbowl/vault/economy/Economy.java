package net.milkbowl.vault.economy;

import java.util.List;

import org.bukkit.OfflinePlayer;

/** Stand-in for Vault's Economy. */
public interface Economy {
    List<String> getBanks();

    double getBalance(OfflinePlayer player);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}

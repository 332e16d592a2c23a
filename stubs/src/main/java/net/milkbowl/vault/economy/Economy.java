package net.milkbowl.vault.economy;

import java.util.List;

import org.bukkit.OfflinePlayer;

/** Stand-in for Vault's Economy. */
public interface Economy {
    /**
     * Only two of Vault's many Economy methods.
     */
    List<String> getBanks();

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}

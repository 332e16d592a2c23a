/*
 * Player helpers for Bukkit: total experience points, charging money through the registered Vault
 * Economy service, and giving an item with a notice to the player.
 */
package leigh.minecraft.link.bukkit;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public class BukkitUtil {
    /**
     * The player's total experience points: those of the levels reached, after Minecraft's level
     * formula, plus the progress into the current level.
     */
    public static int getPlayerExp(final Player player) {
        final int level = player.getLevel();
        final int levelExp;
        // Worked values for each band: level 16 gives 256 + 96 = 352, level 17 gives 722.5 - 688.5
        // + 360 = 394, and level 32 gives 4608 - 5200 + 2220 = 1628.
        if (level <= 16)
            levelExp = level * level + 6 * level;
        else if (level <= 31)
            levelExp = (int) (2.5 * level * level - 40.5 * level + 360);
        else
            levelExp = (int) (4.5 * level * level - 162.5 * level + 2220);
        // getExp is the float progress fraction from 0 to 1, times the level's cost; rounding the
        // float gives an int, so 0.5 of 17 adds 9.
        return levelExp + Math.round(player.getExp() * player.getExpToLevel());
    }

    public static boolean chargeMoney(final Player player, final double amount) {
        final RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        // Without a registered Economy provider the charge is refused and the player is told.
        if (economyProvider == null) {
            player.sendMessage("No economy is available to pay " + amount + ".");
            return false;
        }
        final EconomyResponse response = economyProvider.getProvider().withdrawPlayer(player, amount);
        if (!response.transactionSuccess()) {
            // The amount prints as a double, so a charge of 100 reads "Unable to pay 100.0."
            player.sendMessage("Unable to pay " + amount + ". [" + response.errorMessage + "]");
            return false;
        }
        return true;
    }

    public static void giveItem(final Player player, final ItemStack item, final String from) {
        player.getInventory().addItem(item);
        player.sendMessage("You received " + item.getItemMeta().getDisplayName() + " from " + from + ".");
    }
}

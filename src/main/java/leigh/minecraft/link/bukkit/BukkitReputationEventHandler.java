/*
 * Turns reputation callbacks into chat lines for the player when Bukkit finds them online; a
 * player who is offline gets nothing.
 */
package leigh.minecraft.link.bukkit;

import java.util.UUID;

import leigh.minecraft.link.faction.ReputationEventHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Tells the player, when online, how their reputation changed.
 */
public class BukkitReputationEventHandler implements ReputationEventHandler {
    @Override
    public void reputationChanged(final UUID playerId, final String factionDisplayName, final int delta) {
        final Player p = Bukkit.getPlayer(playerId);
        // %+d always prints a sign, so a gain reads +5000 and a loss reads -2500.
        if (p != null)
            p.sendMessage(String.format("Reputation with %s changed by %+d.", factionDisplayName, delta));
    }

    @Override
    public void reputationLevelChanged(final UUID playerId, final String factionDisplayName, final String factionLevel) {
        final Player p = Bukkit.getPlayer(playerId);
        if (p != null)
            p.sendMessage("You are now " + factionLevel + " with " + factionDisplayName + ".");
    }
}

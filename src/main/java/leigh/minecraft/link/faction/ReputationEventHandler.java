/*
 * Callbacks for a change in a player's reputation and for reaching a new level.
 */
package leigh.minecraft.link.faction;

import java.util.UUID;

public interface ReputationEventHandler {
    void reputationChanged(UUID playerId, String factionDisplayName, int delta);

    void reputationLevelChanged(UUID playerId, String factionDisplayName, String factionLevel);
}

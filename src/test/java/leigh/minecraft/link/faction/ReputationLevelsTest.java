/*
 * Checks each level boundary as a pair, the lowest amount of one level beside the highest amount
 * of the level below, for example 43000 Exalted and 42999 Revered.
 */
package leigh.minecraft.link.faction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReputationLevelsTest {
    @Test
    void thresholds() {
        final int[] amounts = {43000, 42999, 21000, 20999, 9000, 8999, 3000, 2999, 0, -1, -3000, -3001, -6000, -6001};
        final String[] levels = {"Exalted", "Revered", "Revered", "Honored", "Honored", "Friendly", "Friendly", "Neutral",
                "Neutral", "Unfriendly", "Unfriendly", "Hostile", "Hostile", "Hated"};
        for (int i = 0; i < amounts.length; i++)
            assertEquals(levels[i], new ReputationLevels().getDisplayText(amounts[i]), "amount " + amounts[i]);
    }
}

/*
 * Maps a standing to a level name by descending thresholds, each inclusive: 9000 is Honored, 0
 * Neutral, -3000 Unfriendly, -3001 Hostile, and anything below -6000 Hated.
 */
package leigh.minecraft.link.faction;

public class ReputationLevels {
    public static int LEVEL_FRIENDLY = 3000;
    public static int LEVEL_EXALTED = 43000;

    String getDisplayText(final int amount) {
	if (amount >= LEVEL_EXALTED){
	    return "Exalted";
	} else if (amount >= 21000) {
	    return "Revered";
	} else if (amount >= 9000) {
	    return "Honored";
	} else if (amount >= LEVEL_FRIENDLY) {
	    return "Friendly";
	} else if (amount >= 0) {
	    return "Neutral";
	} else if (amount >= -3000) {
	    return "Unfriendly";
	} else if (amount >= -6000) {
	    return "Hostile";
	} else {
	    return "Hated";
	}
    }
}

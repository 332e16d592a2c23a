/*
 * Names a faction id: id 1 has a fixed name, and any other id reads like Faction 3.
 */
package leigh.minecraft.link.faction;

public class Faction {
    public String getDisplayText(final int factionId) {
        if (factionId == 1)
            return "NORTHWIND&CO";
        return "Faction " + factionId;
    }
}

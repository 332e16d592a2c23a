/*
 * Lets survival-mode players fly while an elytra is in the off hand, paid for in popped chorus
 * fruit. Each call to tick checks every online player: the first tick turns flight on and takes a
 * fruit, later ticks keep it on until the paid time runs out, then take another fruit or turn
 * flight off, and removing the elytra turns it off. The fuel map records, per player, the instant
 * until which flight is paid.
 */
package leigh.minecraft.link;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Flight {
    private static final int FLIGHT_TIME_SECS = 30;
    private final HashMap<Player, Instant> fuel = new HashMap<>();
    private final ItemStack fuelUnit = new ItemStack(Material.POPPED_CHORUS_FRUIT, 1);

    public Flight() {
    }

    public void tick() {
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            // Players in any other mode are skipped, so their flight setting is left as it is.
            if (p.getGameMode() != GameMode.SURVIVAL)
                continue;
            ItemStack offHand = p.getInventory().getItemInOffHand();
            if (offHand.getType() == Material.ELYTRA) {
                if (!p.getAllowFlight()) {
                    enableFlight(p);
                } else {
                    if (!consumeFuelIfNeeded(p)) {
                        disableFlight(p);
                    }
                }
            } else {
                if (p.getAllowFlight())
                    disableFlight(p);
            }
        }
    }

    private void disableFlight(Player p) {
        if (p.getAllowFlight()) {
            p.setAllowFlight(false);
            p.sendMessage("Elytra disengaged.");
        }
    }

    private void enableFlight(Player p) {
        if (consumeFuelIfNeeded(p)) {
            p.setAllowFlight(true);
            p.sendMessage("Elytra engaged. [fuel: 30 seconds per 1 chorus fruit.]");
        } else {
            p.sendMessage("Unable to engage Elytra. No fuel available.");
        }
    }

    private boolean hasFuelAvailable(Player p) {
        for (ItemStack stack : p.getInventory()) {
            if (fuelUnit.isSimilar(stack))
                return true;
        }
        return false;
    }

    private boolean consumeFuelIfNeeded(Player p) {

        Instant endurance = fuel.get(p);
        // While paid time remains, no fruit is taken. A fruit taken at 0 s covers ticks up to 30
        // s, and the first tick after that takes another fruit and pays for 30 s from that moment.
        if ((endurance != null) && (endurance.isAfter(Instant.now()))) {
            return true;
        }

        if (hasFuelAvailable(p)) {
            // fuelUnit has amount 1, so one fruit is removed even from a larger stack.
            p.getInventory().removeItem(fuelUnit);
            // One fruit buys FLIGHT_TIME_SECS seconds.
            fuel.put(p, Instant.now().plus(FLIGHT_TIME_SECS, ChronoUnit.SECONDS));
            p.sendMessage("1 unit of chorus fuel consumed by Elytra.");
            return true;
        }

        return false;
    }
}

package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.Material;

/** Stand-in for Bukkit's PlayerInventory: 36 slots, the first is the main hand, then the off hand; empty slots are null. */
public class PlayerInventory implements Iterable<ItemStack> {
    private static final int OFF_HAND = 36;
    private final ItemStack[] slots = new ItemStack[OFF_HAND + 1];

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(slots).iterator();
    }

    public ItemStack getItem(final int slot) {
        return slots[slot];
    }

    public ItemStack getItemInOffHand() {
        return slots[OFF_HAND] != null ? slots[OFF_HAND] : new ItemStack(Material.AIR);
    }

    public void setItemInOffHand(final ItemStack item) {
        slots[OFF_HAND] = item;
    }

    public void setItem(final EquipmentSlot slot, final ItemStack item) {
        slots[slot == EquipmentSlot.HAND ? 0 : OFF_HAND] = item;
    }

    /**
     * Puts each stack whole into the first empty main slot, never merging with a similar stack and
     * dropping it when all are full; Bukkit merges and returns leftovers.
     */
    public void addItem(final ItemStack... items) {
        for (final ItemStack item : items) {
            for (int i = 0; i < OFF_HAND; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    break;
                }
            }
        }
    }

    public void removeItem(final ItemStack... items) {
        for (final ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (item.isSimilar(slots[i])) {
                    final int taken = Math.min(left, slots[i].getAmount());
                    left -= taken;
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    if (slots[i].getAmount() == 0)
                        slots[i] = null;
                }
            }
        }
    }
}

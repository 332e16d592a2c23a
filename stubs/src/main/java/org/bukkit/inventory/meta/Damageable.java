package org.bukkit.inventory.meta;

/** Stand-in for Bukkit's Damageable: the meta of an item with durability. */
public class Damageable extends ItemMeta {
    private int damage;

    public int getDamage() {
        return damage;
    }

    public void setDamage(final int damage) {
        this.damage = damage;
    }

    @Override
    public String toString() {
        return super.toString() + " [damage: " + damage + "]";
    }
}

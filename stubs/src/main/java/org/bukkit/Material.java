package org.bukkit;

/** Stand-in for Bukkit's Material: a few materials, with Minecraft's durability for tools and elytra. */
public enum Material {
    AIR, DIRT, POTION, GLASS_BOTTLE, POPPED_CHORUS_FRUIT, ELYTRA(432), DIAMOND_SWORD(1561), IRON_PICKAXE(250);

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(final int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}

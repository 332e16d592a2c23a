package com.sk89q.worldedit.bukkit;

import org.bukkit.World;

/** Stand-in for WorldEdit's BukkitAdapter: the stand-in WorldGuard takes Bukkit's world as it is. */
public class BukkitAdapter {
    public static World adapt(final World world) {
        return world;
    }
}

package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

/** Stand-in for WorldGuard: its regions, read from plugins/WorldGuard/worlds/WORLD/regions.yml. */
public class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();
    /**
     * Built here; in WorldGuard the platform is set by its plug-in.
     */
    private final WorldGuardPlatform platform = new WorldGuardPlatform();

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuardPlatform getPlatform() {
        return platform;
    }
}

package com.sk89q.worldguard.protection.regions;

/** Stand-in for WorldGuard's ProtectedRegion: only its id. */
public class ProtectedRegion {
    private final String id;

    public ProtectedRegion(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

package com.sk89q.worldguard.protection.regions;

/** Stand-in for WorldGuard's ProtectedRegion: the plug-in reads only its id, the map's key. */
public class ProtectedRegion {
}

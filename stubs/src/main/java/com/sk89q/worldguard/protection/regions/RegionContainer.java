package com.sk89q.worldguard.protection.regions;

import java.io.File;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;

/** Stand-in for WorldGuard's RegionContainer: a world's regions come from its regions.yml. */
public class RegionContainer {
    public RegionManager get(final World world) {
        return new RegionManager(new File("plugins/WorldGuard/worlds/" + world.getName() + "/regions.yml"));
    }
}

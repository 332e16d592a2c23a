package com.sk89q.worldguard.protection.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for WorldGuard's RegionManager: the ids under regions: in a regions.yml; none when it is missing. */
public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new HashMap<>();

    public RegionManager(final File file) {
        if (!file.exists())
            return;
        try (InputStream in = new FileInputStream(file)) {
            final Map<String, Map<String, Object>> yaml = new Yaml().load(in);
            // These regions are bare, without the id, bounds and flags of WorldGuard's own; the
            // map key alone names each.
            for (final String id : yaml.get("regions").keySet())
                regions.put(id, new ProtectedRegion());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }
}

package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's static entry point: hands on to the stand-in server that is running. */
public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(final Server server) {
        Bukkit.server = server;
    }

    public static World getWorld(final String name) {
        return server.getWorld(name);
    }

    public static Player getPlayer(final String name) {
        return server.getPlayer(name);
    }

    public static Player getPlayer(final UUID id) {
        return server.getPlayer(id);
    }
}

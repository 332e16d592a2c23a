package org.bukkit.command;

import org.bukkit.Server;

/** Stand-in for Bukkit's CommandSender. */
public interface CommandSender {
    void sendMessage(String msg);

    String getName();

    Server getServer();

    boolean hasPermission(String name);
}

package org.bukkit.command;

/** Stand-in for Bukkit's Command. */
public class Command {
    private final String name;

    public Command(final String name) {
        this.name = name;
    }
}

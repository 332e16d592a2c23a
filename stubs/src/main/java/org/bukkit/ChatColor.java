package org.bukkit;

/** Stand-in for Bukkit's ChatColor: its code is written into the text. */
public enum ChatColor {
    DARK_PURPLE('5');

    private final char code;

    ChatColor(final char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

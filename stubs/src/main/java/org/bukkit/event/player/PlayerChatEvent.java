package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerChatEvent. */
public class PlayerChatEvent {
    private final Player player;
    private final String message;

    /**
     * The message is fixed here; Bukkit's event can change or cancel it.
     */
    public PlayerChatEvent(final Player player, final String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }
}

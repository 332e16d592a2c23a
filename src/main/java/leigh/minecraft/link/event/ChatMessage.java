/*
 * An immutable chat line holding the player's UUID, name and text. LinkMicroService sends it to
 * kabe as chat, UUID, name, then the text, which may contain spaces because it comes last.
 */
package leigh.minecraft.link.event;

import java.util.UUID;

public class ChatMessage {
    private final UUID playerId;
    private final String playerName;
    private final String message;

    public ChatMessage(final UUID playerId, final String playerName, final String message) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.message = message;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getMessage() {
        return message;
    }
}

package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for Bukkit's Player: an offline-mode UUID, an inventory, Minecraft's experience levels;
 * each message is printed as "[NAME] text" and kept; as with no permission plug-in, ops hold every permission.
 */
public class Player implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final UUID id;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean op;
    private int level;
    private float exp;
    private int totalExperience;

    public Player(final Server server, final String name, final World world) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPlayerListName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    @Override
    public Server getServer() {
        return server;
    }

    public World getWorld() {
        return world;
    }

    /**
     * A new default Location each call, not the player's position as in Bukkit.
     */
    public Location getLocation() {
        return new Location();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(final GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Ignores the name; in Bukkit a permission whose default is true is held by non-ops as well.
     */
    @Override
    public boolean hasPermission(final String name) {
        return op;
    }

    public void setOp(final boolean op) {
        this.op = op;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(final boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    public int getLevel() {
        return level;
    }

    public float getExp() {
        return exp;
    }

    public int getExpToLevel() {
        if (level <= 15)
            return 2 * level + 7;
        if (level <= 30)
            return 5 * level - 38;
        return 9 * level - 158;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    public void giveExp(final int amount) {
        totalExperience = Math.max(totalExperience + amount, 0);
        int points = Math.round(exp * getExpToLevel()) + amount;
        while (points >= getExpToLevel()) {
            points -= getExpToLevel();
            level++;
        }
        while (points < 0 && level > 0) {
            level--;
            points += getExpToLevel();
        }
        exp = Math.max(points, 0) / (float) getExpToLevel();
    }

    @Override
    public void sendMessage(final String msg) {
        messages.add(msg);
        System.out.println("[" + name + "] " + msg);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return name;
    }
}

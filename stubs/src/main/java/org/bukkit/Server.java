package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, doing the host's part and no more: it builds the plug-in named by
 * plugin.yml, enables it, ticks its tasks every 50 ms and plays console lines on its main thread.
 */
public class Server {
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final World world = new World("world");
    private final MemoryEconomy economy = new MemoryEconomy();
    private final ServicesManager servicesManager = new ServicesManager();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private Map<String, Object> description;
    private JavaPlugin plugin;

    public static void main(final String[] args) throws Exception {
        final Server server = new Server();
        server.load();
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        final Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null)
                    lines.add(line);
            } catch (final IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis();
        while (true) {
            if (System.currentTimeMillis() >= nextTick) {
                server.scheduler.tick();
                nextTick += 50;
                continue;
            }
            final String line = lines.poll(nextTick - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            try {
                if (line != null && !server.console(line))
                    break;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    /** Builds and enables the plug-in that plugin.yml on the class path names. */
    public JavaPlugin load() throws Exception {
        // Set on every load; Bukkit's setServer throws once a server is set, while this Bukkit
        // simply replaces it.
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, economy);
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        // Only onEnable runs; Bukkit calls a plug-in's onLoad before enabling it.
        plugin.onEnable();
        return plugin;
    }

    /** Plays one console line; false once the server stops. */
    public boolean console(final String line) throws Exception {
        final String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join":
                players.put(words[1], new Player(this, words[1], world));
                return true;
            case "op":
                getPlayer(words[1]).setOp(true);
                return true;
            case "money":
                economy.depositPlayer(getPlayer(words[1]), Double.parseDouble(words[2]));
                return true;
            case "entities":
                System.out.println(world.getEntities());
                return true;
            case "stop":
                plugin.onDisable();
                return false;
            default:
                break;
        }
        final Player p = getPlayer(words[0]);
        if (p == null || words.length < 2) {
            System.out.println("Unknown player or line: " + line);
            return true;
        }
        final String[] args = Arrays.copyOfRange(words, 2, words.length);
        final PluginCommand command = plugin.getCommand(words[1]);
        if (command != null) {
            // The executor's result is dropped and no permission is checked; Bukkit tests the
            // command's permission and sends its usage when onCommand returns false.
            command.getExecutor().onCommand(p, command, words[1], args);
            return true;
        }
        switch (words[1]) {
            case "chat" -> pluginManager.callEvent(new PlayerChatEvent(p, String.join(" ", args)));
            case "give" -> {
                final ItemStack item = new ItemStack(Material.valueOf(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 1);
                if (args.length > 2) {
                    final ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
                    item.setItemMeta(meta);
                }
                p.getInventory().addItem(item);
            }
            case "offhand" -> p.getInventory().setItemInOffHand(args[0].equals("none") ? null : new ItemStack(Material.valueOf(args[0])));
            case "drink" -> {
                final ItemStack item = p.getInventory().getItem(0);
                if (item == null)
                    return true;
                final PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(p, item, EquipmentSlot.HAND);
                pluginManager.callEvent(event);
                if (!event.isCancelled() && item.getType() == Material.POTION)
                    p.getInventory().setItem(EquipmentSlot.HAND, new ItemStack(Material.GLASS_BOTTLE));
            }
            case "xp" -> p.giveExp(Integer.parseInt(args[0]));
            case "mode" -> p.setGameMode(GameMode.valueOf(args[0].toUpperCase()));
            case "die" -> pluginManager.callEvent(new PlayerDeathEvent(p));
            case "inv" -> {
                System.out.println("level " + p.getLevel() + ", experience " + p.getTotalExperience() + ", balance " + economy.getBalance(p)
                        + ", flight " + p.getAllowFlight());
                int slot = 0;
                for (final ItemStack item : p.getInventory()) {
                    if (item != null)
                        System.out.println((slot == 36 ? "off hand" : "slot " + slot) + ": " + item);
                    slot++;
                }
            }
            default -> System.out.println("Unknown line: " + line);
        }
        return true;
    }

    public Map<String, Object> getLoadingDescription() {
        return description;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * An exact name lookup, unlike Bukkit's getPlayer, which ignores case and also accepts the
     * start of a name.
     */
    public Player getPlayer(final String name) {
        return players.get(name);
    }

    public Player getPlayer(final UUID id) {
        for (final Player p : players.values()) {
            if (p.getUniqueId().equals(id))
                return p;
        }
        return null;
    }

    /**
     * Only the one world named world exists here; any other name gives null.
     */
    public World getWorld(final String name) {
        return world.getName().equals(name) ? world : null;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** A plain in-memory Vault economy: balances start at 0, and there are no banks. */
    private static class MemoryEconomy implements Economy {
        private final Map<String, Double> balances = new ConcurrentHashMap<>();

        @Override
        public List<String> getBanks() {
            return List.of();
        }

        double getBalance(final OfflinePlayer player) {
            return balances.getOrDefault(player.getName(), 0.0);
        }

        @Override
        public synchronized EconomyResponse withdrawPlayer(final OfflinePlayer player, final double amount) {
            final double balance = getBalance(player);
            if (balance < amount)
                return new EconomyResponse(false, "Insufficient funds: balance " + balance);
            balances.put(player.getName(), balance - amount);
            return new EconomyResponse(true, null);
        }

        synchronized void depositPlayer(final OfflinePlayer player, final double amount) {
            balances.put(player.getName(), getBalance(player) + amount);
        }
    }
}

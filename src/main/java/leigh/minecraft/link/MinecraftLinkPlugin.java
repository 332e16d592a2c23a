/*
 * Bukkit plugin entry point that wires the link together. The constructor reads connection
 * settings from the config and builds the reputation client, XP bottle, event listener and command
 * handler. It then starts a LinkMicroService thread fed by the command handler's player-command
 * fanout and the listener's chat fanout. onEnable finds the highest lot number among WorldGuard
 * regions, registers the listener and the "lc" command executor, and schedules the flight ticks.
 * getNewLotNumber hands out lot numbers above that highest one, and sendMessage delivers text to
 * an online player.
 */
package leigh.minecraft.link;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import leigh.eo.EO;
import leigh.esp.sdk.service.schema.v1.MicroServiceCfgElementDAO;
import leigh.mecha.cred.Credential;
import leigh.mecha.cred.CredentialConnection;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.minecraft.link.bukkit.BukkitEventHandler;
import leigh.minecraft.link.bukkit.BukkitReputationEventHandler;
import leigh.minecraft.link.cmd.LCCommandHandler;
import leigh.minecraft.link.faction.Faction;
import leigh.minecraft.link.faction.Reputation;
import leigh.minecraft.link.item.XPBottle;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.eclipse.jetty.util.StringUtil;

public class MinecraftLinkPlugin extends JavaPlugin {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(MinecraftLinkPlugin.class);
    private final LCCommandHandler commandHandler;
    private final BukkitEventHandler eventHandler;
    private final Reputation reputation;
    private final XPBottle xpBottle;
    /**
     * Highest lot number found by initWorldGuard, or 0 when there is none; getNewLotNumber
     * increments it.
     */
    private int maxLot = 0;
    /**
     * Prefix of lot region names, followed by "-" and the lot number.
     */
    private final String realmAbv = "ne";
    private final boolean fixLots = false;

    public MinecraftLinkPlugin() throws IOException {
        super();
        FileConfiguration cfg = getConfig();
        String reputationUrl = cfg.getString("reputationUrl");
        String reputationUser = cfg.getString("reputationUser");
        String reputationPassword = cfg.getString("reputationPassword");
        // The reputation client connects to reputationUrl with the configured user and password.
        this.reputation = new Reputation(
                new CredentialConnection(reputationUrl, new Credential(reputationUser, reputationPassword)),
                new BukkitReputationEventHandler(),
                new Faction()
        );

        xpBottle = new XPBottle(this);
        this.eventHandler = new BukkitEventHandler(this, xpBottle);
        this.commandHandler = new LCCommandHandler(reputation, xpBottle);

        String kabeUrl = cfg.getString("kabeUrl");
        String svcUri = cfg.getString("svcUri");

        // Missing either value only skips the service thread. The handlers above are already
        // built, so onEnable still registers them.
        if (StringUtil.isEmpty(kabeUrl) || StringUtil.isEmpty(svcUri)) {
            logger.error("kabeUrl and svcUri must be specified in config.yml. Aborting.");
            return;
        }

        EO serviceCfg = MicroServiceCfgElementDAO.create();
        MicroServiceCfgElementDAO.setKabeUrl(serviceCfg, kabeUrl);
        MicroServiceCfgElementDAO.setSrcUri(serviceCfg, svcUri);

        // The service is started on a separate thread, so the constructor does not run it itself.
        LinkMicroService service = new LinkMicroService(serviceCfg, commandHandler.getPlayerCommandFanout(), eventHandler.getChatFanout(), this);
        new Thread(service).start();
    }

    public void onEnable() {
        getLogger().info("MinecraftLink mk1 Enabled");
        saveDefaultConfig();

        FileConfiguration config = getConfig();

        initWorldGuard();

        getLogger().info("Config: " + config);

        Bukkit.getServer().getPluginManager().registerEvents(eventHandler, this);
        getCommand("lc").setExecutor(commandHandler);


        Flight flight = new Flight();

        // Runs at once and then every 10 server ticks on the main thread, because the task is
        // scheduled as synchronous.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                flight.tick();
            }
        }, 0l, 10l);

    }

    public Reputation getReputation() {
        return reputation;
    }

    private void initWorldGuard() {
        WorldGuard wg = WorldGuard.getInstance();
        logger.info("Found WG instance: {}", wg);

        // Only regions of the world named "world" are scanned.
        World world = Bukkit.getWorld("world");
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regions = container.get(BukkitAdapter.adapt(world));

        for (Map.Entry<String, ProtectedRegion> r : regions.getRegions().entrySet()) {
            logger.info("Evaluating lot: {}", r.getKey());

            // Lot regions are named realmAbv + "-" + number. substring(3) skips "ne-", so "ne-17"
            // yields 17. A region with a non-numeric suffix is no lot and is skipped.
            if (r.getKey().startsWith(realmAbv + "-")) {
                try {
                    int lot = Integer.parseInt(r.getKey().substring(3));
                    if (lot > maxLot)
                        maxLot = lot;
                } catch (NumberFormatException e) {
                }
            }
        }

        logger.info("Located max region: {}", maxLot);
    }

    @Override
    public void onDisable() {
        getLogger().info("MinecraftLink Disabled");
    }

    /**
     * The player is looked up by name when run executes, and an offline or unknown name sends
     * nothing. Because run() is called directly, this happens on the calling thread, not through
     * the scheduler.
     */
    public void sendMessage(String playerName, String msg) {
        new BukkitRunnable() {
            @Override
            public void run() {
                Player p = Bukkit.getPlayer(playerName);
                logger.info("Found player: {}", p);
                if (p != null) {
                    p.sendMessage(msg);
                }
            }
        }.run();
    }

    /**
     * Works like the name-based form but looks the player up by UUID.
     */
    public void sendMessage(UUID playerId, String msg) {
        new BukkitRunnable() {
            public void run() {
                Player p = Bukkit.getPlayer(playerId);
                logger.info("Found player: {}", p);
                if ( p != null ) {
                    p.sendMessage(msg);
                }
            }
        }.run();
    }

    /**
     * Synchronized so that concurrent callers get distinct numbers. With 17 as the highest lot
     * found, calls return 18, then 19.
     */
    public synchronized int getNewLotNumber() {
        return ++maxLot;
    }

    public String getRealmAbv() {
        return realmAbv;
    }
}

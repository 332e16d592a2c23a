/*
 * Bukkit listener for player events. Chat lines are wrapped as ChatMessage and written to a fanout
 * that other parts subscribe to, and item consumption is passed to XPBottle. On each death, every
 * damageable item still in the dead player's inventory loses 55% of its remaining durability. The
 * Economy service is looked up once at construction, and its banks are logged.
 */
package leigh.minecraft.link.bukkit;

import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.mq.Fanout;
import leigh.mecha.util.StringAccumulatorV2;
import leigh.minecraft.link.MinecraftLinkPlugin;
import leigh.minecraft.link.event.ChatMessage;
import leigh.minecraft.link.item.XPBottle;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;

public class BukkitEventHandler implements Listener {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(BukkitEventHandler.class);
    private final Fanout<ChatMessage> chatFanout = new Fanout<>();
    /**
     * Stays null when no Economy provider is registered.
     */
    private Economy econ;
    private final XPBottle xpBottle;

    public BukkitEventHandler(MinecraftLinkPlugin linkPlugin, XPBottle xpBottle) {
        this.xpBottle = xpBottle;

        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
            for (String bank : econ.getBanks()) {
                linkPlugin.getLogger().info("Bank: " + bank);
            }
        }
    }

    public Fanout<ChatMessage> getChatFanout() {
        return chatFanout;
    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        logger.info("onPlayerInteract. [cancelled: {}]", event.isCancelled());
        xpBottle.playerConsumeEvent(event);
    }

    @EventHandler
    public void onPlayerChat(PlayerChatEvent event) {
        Player p = event.getPlayer();
        ChatMessage msg = new ChatMessage(p.getUniqueId(), p.getPlayerListName(), event.getMessage());
        // The write runs on a new thread, so the chat handler returns without waiting for it.
        new Thread(() -> chatFanout.write(msg)).start();
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        logger.info("Player has died. [p: {}]", event);

        Player player = event.getEntity();


        StringAccumulatorV2 sa = new StringAccumulatorV2(",");

        for (ItemStack item : player.getInventory()) {
            if (item == null)
                continue;

            ItemMeta meta = item.getItemMeta();
            if (meta instanceof Damageable) {
                short maxDurability = item.getType().getMaxDurability();
                int currentDamage = ((Damageable) meta).getDamage();
                int remaining = maxDurability - currentDamage;
                int todo = (int) (remaining * 0.55);
                logger.info("Item: [max: {}] [current: {}] [remaining: {}] [todo: {}]", maxDurability, currentDamage, remaining, todo );
                if (maxDurability > 0 && (currentDamage + todo) >= maxDurability)
                    todo = maxDurability - 1 - currentDamage;

                ((Damageable) meta).setDamage(currentDamage + todo);
                // The changed meta takes effect only once it is set back on the stack.
                item.setItemMeta(meta);
                sa.pushUnique(item.getItemMeta().getDisplayName());

            }
        }


        String things = sa.asString();
        // No message is sent when the accumulated text is empty.
        if (!StringUtils.isEmpty(things)) {
            player.sendMessage(things + " receives 55% damage.");
        }
    }
}

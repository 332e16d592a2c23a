/*
 * Lets a player store experience in a tagged potion and get it back by drinking it. The
 * constructor registers "display" and "craft" subcommands on a command frame that LCCommandHandler
 * dispatches to. Craft checks the amount, exalted standing with faction 1, the player's XP and a
 * 100 money charge, then removes the XP and gives a bottle built by getXPItem. playerConsumeEvent
 * recognizes such bottles by the tag in their persistent data and turns the stored amount into an
 * experience orb.
 */
package leigh.minecraft.link.item;

import leigh.mecha.cli.CommandFrame;
import leigh.mecha.cli.CommandHandler;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.util.NumberUtil;
import leigh.minecraft.link.LCMessages;
import leigh.minecraft.link.MinecraftLinkPlugin;
import leigh.minecraft.link.bukkit.BukkitCommandState;
import leigh.minecraft.link.bukkit.BukkitUtil;
import leigh.minecraft.link.faction.Reputation;
import leigh.minecraft.link.faction.ReputationLevels;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class XPBottle {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(XPBottle.class);

    public static String ITEM_TYPE_KEY = "leigh.type";
    public static String XP_AMOUNT_KEY = "leigh.item.xpbottle.xp";
    public static String BOTTLE_TYPE = "leigh.item.xpbottle";
    
    /**
     * Both keys are namespaced by the plugin instance; getXPItem writes this pair and the consume
     * handler reads it back.
     */
    private final NamespacedKey itemTypeKey, xpAmountKey;
    private final CommandFrame<BukkitCommandState> xpFrame;
    
    public XPBottle(final MinecraftLinkPlugin plugin) {
	this.xpFrame = new CommandFrame<>();
	this.itemTypeKey = new NamespacedKey(plugin, ITEM_TYPE_KEY);
	this.xpAmountKey = new NamespacedKey(plugin, XP_AMOUNT_KEY);
	this.xpFrame.putCommand("display", new CommandHandler<BukkitCommandState>() {
	    @Override
	    public void handle(final String[] cmd, final BukkitCommandState state) throws Exception {
		final Player p = state.getPlayer();
		final int currentExp = BukkitUtil.getPlayerExp(p);
		p.sendMessage("Current experience: " + currentExp);
	    }
	});

	this.xpFrame.putCommand("craft", new CommandHandler<BukkitCommandState>() {
	    @Override
	    public void handle(final String[] cmd, final BukkitCommandState state) throws Exception {
		logger.info("craft called. [len: {}] [cmd: {}]", cmd.length, cmd);
		// The craft handler expects exactly two tokens, the second being the amount, as in "craft
		// 200"; zero, negative or non-numeric amounts get the usage text.
		if (cmd.length != 2) {
		    state.sendMessage("Usage: lcl xp craft [xp]");
		    return;
		}

		final int amt;
		try {
		    amt = Integer.parseInt(cmd[1]);
		} catch (final NumberFormatException e){
		    state.sendMessage("Usage: lcl xp craft [xp]");
		    return;
		}
		if (amt <= 0) {
		    state.sendMessage("Usage: lcl xp craft [xp]");
		    return;
		}

		final Reputation rep = plugin.getReputation();
		// Reads the standing with faction 1 from the database on the calling thread and requires
		// at least LEVEL_EXALTED, 43000.
		final int lcRep = rep.getReputation(state.getPlayer().getUniqueId(), 1);
		if (lcRep < ReputationLevels.LEVEL_EXALTED) {
		    state.getPlayer().sendMessage("You must be Exalted with NORTHWIND&CO to craft XP bottles.");
		    return;
		}

		final Player p = state.getPlayer();
                final int currentXp = BukkitUtil.getPlayerExp(p);
                if (currentXp < amt) {
                    p.sendMessage("You have insufficient XP to craft the XP bottle. [remaining: " + currentXp + "]");
                    return;
                }

                // Money is charged only after the reputation and XP checks pass, so a refused
                // craft costs nothing.
                if (!BukkitUtil.chargeMoney(p, 100)) {
                    return;
                }

                logger.info("give exp: {} {}", -amt, currentXp);

                // Giving negative experience removes it: a player at 500 who crafts 200 is left at
                // 300 and receives a bottle storing 200.
                p.giveExp(-amt);
                BukkitUtil.giveItem(p, getXPItem(amt), LCMessages.LEIGHBOY);
	    }
	});
    }

    public CommandFrame<BukkitCommandState> getCommandFrame() {
	return this.xpFrame;
    }
    
    public ItemStack getXPItem(final int amt){
	final ItemStack xp = new ItemStack(Material.POTION);

	final ItemMeta xpMeta = xp.getItemMeta();
	// The type tag marks the potion as an XP bottle, and the integer holds the amount that
	// drinking it releases.
	xpMeta.getPersistentDataContainer().set(this.itemTypeKey, PersistentDataType.STRING, BOTTLE_TYPE);
	xpMeta.getPersistentDataContainer().set(this.xpAmountKey, PersistentDataType.INTEGER, amt);
	assert xpMeta != null;
	xpMeta.setDisplayName(ChatColor.DARK_PURPLE + "XP (" + NumberUtil.humanSize(amt) + ")");
	xp.setItemMeta(xpMeta);

	return xp;
    }

    public boolean isItemType(final ItemStack item, final String type){
	// An item without the type tag yields null here and is treated as not matching.
	final String typ = item.getItemMeta().getPersistentDataContainer().get(this.itemTypeKey, PersistentDataType.STRING);
	if (typ != null){
	    return typ.equals(type);
	} else {
	    return false;
	}
    }

    public void playerConsumeEvent(final PlayerItemConsumeEvent e){
	logger.info("XP bottle playerUseEvent called");
	if (e.getItem().getType() == Material.POTION) {
		if (this.isItemType(e.getItem(), BOTTLE_TYPE)) {
		logger.info("Determined bottle was a XP bottle");
		final ExperienceOrb orb = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(), ExperienceOrb.class);
		// The amount is read back from the same key that getXPItem wrote.
		final Integer amt = e.getItem().getItemMeta().getPersistentDataContainer().get(this.xpAmountKey, PersistentDataType.INTEGER);
		if (amt == null) {
		    logger.warn("Processed event for NORTHWINDCO XP Bottle, but no amount was stored in the bottle.");
		    return;
		}
		orb.setExperience(amt);
		// Cancelling the consume event stops the normal potion use, so the hand slot is set to an
		// empty glass bottle here instead.
		e.getPlayer().getInventory().setItem(e.getHand(), new ItemStack(Material.GLASS_BOTTLE));
		e.setCancelled(true);
	    } else {
		logger.info("Determined bottle was not a LC bottle");
	    }
	}
    }
}

/*
 * Plays each plug-in feature end to end through the Server class in org.bukkit: it drives players
 * with console lines and checks the messages they receive. A ServerSocket accepts the plug-in's
 * link and speaks its line protocol. start loads the plug-in once for all tests, after writing its
 * files, then accepts the link and reads its svc line before anything else. The tests share one
 * server, one link and four players, so assertions look only at the last message or at the
 * messages they await. Reputation rows in MySQL are deleted before and after the run.
 */
package leigh.minecraft.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each feature, played through the stand-in server; a ServerSocket stands in for kabe. */
class MinecraftLinkPluginTest {
    private static final List<String> PLAYERS = List.of("ann", "bob", "cat", "dan");
    private static final Server server = new Server();
    private static ServerSocket kabe;
    /**
     * The test's ends of the single link connection, used by start and linkRelaysAndDelivers.
     */
    private static BufferedReader fromLink;
    private static PrintWriter toLink;

    @BeforeAll
    static void start() throws Exception {
        // Starts from no saved reputation, so the levels the tests expect count from 0.
        clean();
        // Port 0 lets the system pick a free port, which is written into config.yml as kabeUrl.
        kabe = new ServerSocket(0);
        // Written before load; the kabeUrl here points the link at the ServerSocket above, and
        // test/link comes back in the svc line.
        write("plugins/MinecraftLink/config.yml", "kabeUrl: tcp://localhost:" + kabe.getLocalPort() + "\nsvcUri: test/link\n");
        // ne-17 and ne-4 are numbered and ne-x and spawn are not; linkRelaysAndDelivers expects
        // the next lot to be ne-18.
        write("plugins/WorldGuard/worlds/world/regions.yml", "regions:\n  ne-17: {}\n  ne-4: {}\n  ne-x: {}\n  spawn: {}\n");
        server.load();
        // Blocks until the plug-in's link connects; accept has no timeout, so a link that never
        // connects hangs the run.
        final Socket link = kabe.accept();
        // Later reads throw SocketTimeoutException after ten seconds instead of hanging when an
        // expected line never comes.
        link.setSoTimeout(10000);
        fromLink = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8));
        toLink = new PrintWriter(link.getOutputStream(), true, StandardCharsets.UTF_8);
        // The link sends svc and the source URI before it subscribes to chat and commands, so this
        // is always its first line.
        assertEquals("svc test/link", fromLink.readLine());
        for (final String name : PLAYERS)
            say("join " + name);
        // bob and cat become operators; dan does not, and repMovesTheOpposingFaction expects dan
        // to be refused.
        say("op bob", "op cat");
    }

    @AfterAll
    static void stop() throws Exception {
        // The server's stop line calls the plug-in's onDisable.
        server.console("stop");
        kabe.close();
        clean();
    }

    private static void clean() throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost/neweden", "neweden", "neweden");
             PreparedStatement ps = con.prepareStatement("DELETE FROM lc_reputation WHERE player_uuid=?")) {
            for (final String name : PLAYERS) {
                // Each UUID is the name-based UUID of OfflinePlayer: followed by the name, the
                // form Minecraft gives players in offline mode; one DELETE runs per player,
                // reusing the prepared statement.
                ps.setString(1, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
                ps.execute();
            }
        }
    }

    private static void write(final String path, final String text) throws Exception {
        // Files.writeString does not create parent folders, so they are made first.
        Files.createDirectories(Path.of(path).getParent());
        Files.writeString(Path.of(path), text);
    }

    private static void say(final String... lines) throws Exception {
        for (final String line : lines)
            server.console(line);
    }

    private static List<String> messages(final String name) {
        return server.getPlayer(name).getMessages();
    }

    private static String last(final String name) {
        // Throws IndexOutOfBoundsException if the player has no messages yet.
        return messages(name).get(messages(name).size() - 1);
    }

    private static boolean drink(final String name, final ItemStack item, final EquipmentSlot hand) throws Exception {
        // Fires the consume event directly, without the server's drink line, so any glass bottle
        // found afterwards was put there by the plug-in's handler.
        final PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(server.getPlayer(name), item, hand);
        server.getPluginManager().callEvent(event);
        // true means the plug-in cancelled the consumption.
        return event.isCancelled();
    }

    private static void await(final String name, final String... expected) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, for about ten seconds, because these messages
        // arrive from other threads such as the link reader; the assertion then fails with the
        // player's messages shown.
        for (int i = 0; i < 100 && !messages(name).containsAll(List.of(expected)); i++)
            Thread.sleep(100);
        assertTrue(messages(name).containsAll(List.of(expected)), messages(name).toString());
    }

    private static void tickFlight() {
        // Runs the scheduler by hand, ten times: only Server.main ticks on its own, and the tests
        // call load but never main.
        for (int i = 0; i < 10; i++)
            server.getScheduler().tick();
    }

    @Test
    void lcAndXpDisplay() throws Exception {
        say("ann lc");
        // lc with no further words answers with its usage.
        assertEquals("Usage: /lc stuff", last("ann"));
        say("ann xp 100", "ann lc xp display");
        assertEquals("Current experience: 100", last("ann"));
        // d reaches display as a unique prefix, and experience adds up: 100 + 1900 = 2000.
        say("ann xp 1900", "ann lc xp d");
        assertEquals("Current experience: 2000", last("ann"));
    }

    @Test
    void repMovesTheOpposingFaction() throws Exception {
        say("dan lc rep 1 5000");
        // dan is not an operator, so he is refused.
        assertEquals("You may not change reputation.", last("dan"));
        say("bob lc rep 1 5000");
        // +5000 to faction 1 moves faction 3 half as far the other way, by -2500. Counted from 0,
        // these land in Friendly (3000 to 8999) and Unfriendly (-1 to -3000), as in
        // ReputationLevelsTest.
        await("bob", "Reputation with NORTHWIND&CO changed by +5000.", "You are now Friendly with NORTHWIND&CO.",
                "Reputation with Faction 3 changed by -2500.", "You are now Unfriendly with Faction 3.");
        // The rule holds in both directions: +100 to faction 3 takes 50 from faction 1. That
        // leaves 4950 and -2400, both still inside their levels, so no level message is expected.
        say("bob lc rep 3 100");
        await("bob", "Reputation with Faction 3 changed by +100.", "Reputation with NORTHWIND&CO changed by -50.");
    }

    @Test
    void craftAndDrinkXpBottle() throws Exception {
        say("cat lc xp craft 10");
        // Crafting is refused until cat is Exalted with faction 1.
        assertEquals("You must be Exalted with NORTHWIND&CO to craft XP bottles.", last("cat"));
        // 43000 is exactly the lowest Exalted amount.
        say("cat lc rep 1 43000");
        await("cat", "You are now Exalted with NORTHWIND&CO.");
        // No amount, zero, a non-number and two amounts all get the usage text.
        for (final String bad : new String[] {"", " 0", " x", " 1 2"}) {
            say("cat lc xp craft" + bad);
            assertEquals("Usage: lcl xp craft [xp]", last("cat"));
        }
        // With 1500 experience, asking for 1501 is one point too many.
        say("cat xp 1500", "cat lc xp craft 1501");
        assertEquals("You have insufficient XP to craft the XP bottle. [remaining: 1500]", last("cat"));
        // 1200 experience is available, but cat's balance starts at 0 in the server's economy, so
        // BukkitUtil.chargeMoney reports the failed withdrawal.
        say("cat lc xp craft 1200");
        assertTrue(last("cat").startsWith("Unable to pay 100.0."), last("cat"));
        say("money cat 150", "cat lc xp craft 1200");
        // 1.2K is NumberUtil.humanSize(1200): the exponent is floor(log 1200 / log 1000) = 1, and
        // 1200 / 1000 = 1.2; the text follows BukkitUtil.giveItem.
        assertEquals("You received \u00a75XP (1.2K) from RelayBot 3000.", last("cat"));
        // 1500 - 1200 leaves 300 experience, and 150 - 100 leaves 50 money, too little for another
        // charge of 100.
        say("cat lc xp display", "cat lc xp craft 100");
        // display's line is second to last because the failed craft replies after it.
        assertEquals("Current experience: 300", messages("cat").get(messages("cat").size() - 2));
        assertTrue(last("cat").startsWith("Unable to pay 100.0."), last("cat"));

        // The world's entities are read before drinking; after a drink, the last entity is
        // expected to be the spawned orb.
        final List<Object> entities = Bukkit.getWorld("world").getEntities();
        final PlayerInventory inventory = server.getPlayer("cat").getInventory();
        final ItemStack bottle = inventory.getItem(0);
        // Drinking the crafted bottle from the main hand is cancelled, spawns an orb carrying the
        // bottle's 1200 experience, and leaves a glass bottle in slot 0.
        assertTrue(drink("cat", bottle, EquipmentSlot.HAND));
        assertEquals(1200, ((ExperienceOrb) entities.get(entities.size() - 1)).getExperience());
        assertEquals(Material.GLASS_BOTTLE, inventory.getItem(0).getType());
        // The same ItemStack, moved to the off hand, must also be handled for the OFF_HAND slot,
        // and the glass bottle must land there.
        inventory.setItemInOffHand(bottle);
        assertTrue(drink("cat", bottle, EquipmentSlot.OFF_HAND));
        assertEquals(Material.GLASS_BOTTLE, inventory.getItemInOffHand().getType());
        final int spawned = entities.size();
        // A plain potion from give is not a crafted bottle, so the event is not cancelled and the
        // entity count stays the same.
        say("dan give POTION");
        assertFalse(drink("dan", server.getPlayer("dan").getInventory().getItem(0), EquipmentSlot.HAND));
        assertEquals(spawned, entities.size());
    }

    @Test
    void linkRelaysAndDelivers() throws Exception {
        say("dan chat hello there");
        // Chat is relayed as chat, UUID, name and the full text, in the format LinkMicroService
        // writes.
        assertEquals("chat " + server.getPlayer("dan").getUniqueId() + " dan hello there", fromLink.readLine());
        say("dan lc hello world");
        // The words after lc are relayed as a cmd line with the sender's name.
        assertEquals("cmd dan hello world", fromLink.readLine());
        // Covers both delivery paths: dan is not a UUID, so it is sent by name, and the second
        // line is sent by UUID.
        toLink.println("msg dan hi by name");
        toLink.println("msg " + server.getPlayer("dan").getUniqueId() + " hi by id");
        // Answered with the realm abbreviation and a new lot number; the expected ne-18 follows
        // the regions written in start.
        toLink.println("lot");
        assertEquals("lot ne-18", fromLink.readLine());
        // Delivery happens on the link's reading thread, so the test waits for it.
        await("dan", "hi by name", "hi by id");
    }

    @Test
    void deathDamagesItems() throws Exception {
        // Gives a sword named Sting, a pickaxe named Pick, five dirt named Mud and an unnamed
        // pickaxe; the death message lists only Sting and Pick.
        say("bob give DIAMOND_SWORD 1 Sting", "bob give IRON_PICKAXE 1 Pick", "bob give DIRT 5 Mud", "bob give IRON_PICKAXE", "bob die");
        assertEquals("Sting,Pick receives 55% damage.", last("bob"));
        say("bob die");
        // The expected damage on the sword in slot 0 after two deaths: 55% of its 1561 durability
        // is 858.55, cut to 858, and 55% of the 703 left is 386.65, cut to 386.
        assertEquals(858 + 386, ((Damageable) server.getPlayer("bob").getInventory().getItem(0).getItemMeta()).getDamage());
    }

    @Test
    void flightBurnsOneFruitPerThirtySeconds() throws Exception {
        // ann has an elytra and two chorus fruits, cat has an elytra but no fuel, and dan has an
        // elytra in creative mode.
        say("ann offhand ELYTRA", "ann give POPPED_CHORUS_FRUIT 2", "cat offhand ELYTRA", "dan offhand ELYTRA", "dan mode creative");
        final Player ann = server.getPlayer("ann");
        // dan's message count is kept to show that creative mode gets no flight messages.
        final int danHeard = messages("dan").size();
        tickFlight();
        assertEquals("Elytra engaged. [fuel: 30 seconds per 1 chorus fruit.]", last("ann"));
        assertTrue(ann.getAllowFlight());
        assertEquals("Unable to engage Elytra. No fuel available.", last("cat"));
        assertEquals(danHeard, messages("dan").size());

        // Real time passes here: one of ann's two fruits is gone by 29 s, and the second by about
        // 30.5 s.
        Thread.sleep(29000);
        tickFlight();
        assertEquals(1, ann.getInventory().getItem(0).getAmount());
        Thread.sleep(1500);
        tickFlight();
        // The emptied slot reads as null.
        assertEquals(null, ann.getInventory().getItem(0));
        // Removing the elytra ends flight on the next ticks.
        say("ann offhand none");
        tickFlight();
        assertEquals("Elytra disengaged.", last("ann"));
        assertFalse(ann.getAllowFlight());
    }
}

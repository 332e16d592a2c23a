/*
 * Keeps one TCP line connection to the host and port in kabeUrl. It first announces itself with
 * svc and the source URI, then writes each chat message and player command published on the two
 * fanouts as one line. Meanwhile its own thread reads kabe's lines: a msg line is delivered to a
 * player by UUID or name, a lot line is answered with a new lot id from the plugin, and anything
 * else is logged. run returns when kabe closes the link or the link fails; nothing here
 * reconnects.
 */
package leigh.minecraft.link;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import leigh.eo.EO;
import leigh.esp.sdk.service.schema.v1.MicroServiceCfgElementDAO;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.mq.Fanout;
import leigh.minecraft.link.cmd.PlayerCommand;
import leigh.minecraft.link.event.ChatMessage;

/**
 * The link to kabe, spoken as plain lines over TCP: relays chat and player commands to kabe,
 * delivers its messages to players and answers its lot requests.
 */
public class LinkMicroService implements Runnable {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(LinkMicroService.class);
    private final EO cfg;
    private final Fanout<PlayerCommand> commandFanout;
    private final Fanout<ChatMessage> chatFanout;
    private final MinecraftLinkPlugin plugin;

    public LinkMicroService(final EO cfg, final Fanout<PlayerCommand> commandFanout, final Fanout<ChatMessage> chatFanout, final MinecraftLinkPlugin plugin) {
        this.cfg = cfg;
        this.commandFanout = commandFanout;
        this.chatFanout = chatFanout;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        final String kabeUrl = MicroServiceCfgElementDAO.getKabeUrl(cfg);
        final URI uri = URI.create(kabeUrl);
        try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
            // Autoflush sends each println at once. PrintWriter locks for each call, so lines
            // written from fanout threads and the reply to lot do not interleave.
            final PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.println("svc " + MicroServiceCfgElementDAO.getSrcUri(cfg));
            // The text comes last, so any spaces in it survive on the other side.
            chatFanout.subscribe(msg -> out.println("chat " + msg.getPlayerId() + " " + msg.getPlayerName() + " " + msg.getMessage()));
            commandFanout.subscribe(pc -> out.println("cmd " + pc.getSender().getName() + " " + String.join(" ", pc.getArgs())));

            String line;
            while ((line = in.readLine()) != null) {
                // Limit 3 keeps the text whole: "msg dan hi by name" splits into msg, dan and "hi
                // by name".
                final String[] parts = line.split(" ", 3);
                if (parts.length == 3 && parts[0].equals("msg")) {
                    deliver(parts[1], parts[2]);
                } else if (line.equals("lot")) {
                    out.println("lot " + plugin.getRealmAbv() + "-" + plugin.getNewLotNumber());
                } else {
                    logger.warn("Unknown line from kabe: {}", line);
                }
            }
            logger.error("kabe closed the link. [url: {}]", kabeUrl);
        } catch (final IOException | IllegalArgumentException e) {
            logger.error("Link to kabe failed. [url: {}]", kabeUrl, e);
        }
    }

    /**
     * A target that parses as a UUID goes to that player; any other target, such as dan, is
     * treated as a player name.
     */
    private void deliver(final String to, final String text) {
        final UUID playerId;
        try {
            playerId = UUID.fromString(to);
        } catch (final IllegalArgumentException e) {
            plugin.sendMessage(to, text);
            return;
        }
        plugin.sendMessage(playerId, text);
    }
}

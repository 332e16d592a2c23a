/*
 * Stores per-player, per-faction standing in the lc_reputation table through a c3p0 connection
 * pool and reports changes to a ReputationEventHandler. adjustReputation starts a background
 * thread for the requested faction and, for factions 1 and 3, another for the opposing faction.
 * Each thread runs adjustReputationSync, which reads the current standing, updates or inserts the
 * row, commits, then fires the handler callbacks. getReputation reads the stored value on the
 * caller's thread. Level names come from ReputationLevels and faction names from Faction.
 */
package leigh.minecraft.link.faction;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.UUID;

import leigh.mecha.cred.Credential;
import leigh.mecha.cred.CredentialConnection;
import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;

public class Reputation {
    private static final MechaLogger logger = MechaLoggerFactory.getLogger(Reputation.class);

    private final ComboPooledDataSource cpds;
    private final ReputationEventHandler handler;
    private final ReputationLevels levels = new ReputationLevels();
    private final Faction faction;

    /**
     * The pool is configured with just the URL and credentials from the CredentialConnection;
     * every other setting keeps its c3p0 default.
     */
    public Reputation(final CredentialConnection cred, final ReputationEventHandler handler, final Faction faction) {
        this.handler = handler;
        this.faction = faction;
        cpds = new ComboPooledDataSource();
        cpds.setJdbcUrl(cred.getConnectionString());
        cpds.setUser(cred.getUsername());
        cpds.setPassword(cred.getPassword());
    }

    /**
     * Manual harness that loads a password from test.properties and applies three adjustments for
     * faction 1 to a random player. Because each adjustment runs on its own thread, the three may
     * reach the database in any order.
     */
    public static void main(final String[] args) throws SQLException, IOException {
        final Properties p = new Properties();
        p.load(new FileInputStream("test.properties"));
        final Reputation r = new Reputation(new CredentialConnection("jdbc:mysql://db1.example/neweden", new Credential("neweden", p.getProperty("db1_neweden_password"))), new ReputationEventHandler() {
            @Override
            public void reputationChanged(final UUID playerId, final String factionDisplayName, final int delta) {
        	logger.info("Reputation changed. [faction: {}] [delta: {}]", factionDisplayName, delta);
            }

            @Override
            public void reputationLevelChanged(final UUID playerId, final String factionDisplayName, final String factionLevel) {
                logger.info("Reputation changed. [faction: {}] [level: {}]", factionDisplayName, factionLevel);
            }
        }, new Faction());
        final UUID player = UUID.randomUUID();
        r.adjustReputation(player, 1, 0);
        r.adjustReputation(player, 1, +5000);
        r.adjustReputation(player, 1, +10);
    }

    public int getReputation(final UUID playerId, final int factionId) throws SQLException {
	try (Connection con = this.cpds.getConnection()){
	    try (PreparedStatement selectPs = con.prepareStatement("SELECT (standing) FROM lc_reputation WHERE player_uuid=? AND faction_id=?")){
		selectPs.setString(1, playerId.toString());
		selectPs.setInt(2, factionId);
		try (ResultSet rs = selectPs.executeQuery()) {
		    // A player with no row for the faction counts as standing 0.
		    if (rs.next()){
			return rs.getInt(1);
		    } else {
			return 0;
		    }
		}
	    }
	}
    }

    /**
     * Synchronized on this instance so two threads cannot both read the same old standing and
     * overwrite each other's update. Auto-commit is off so the read and the write commit together.
     * The callbacks run on the background thread, after the commit.
     */
    private synchronized void adjustReputationSync(final UUID playerId, final int factionId, final int amount) throws SQLException {
        String levelChanged = null;

        try (Connection con = this.cpds.getConnection()) {
	    con.setAutoCommit(false);
	    try (PreparedStatement selectPs = con.prepareStatement("SELECT (standing) FROM lc_reputation WHERE player_uuid=? AND faction_id=?")){
		selectPs.setString(1, playerId.toString());
		selectPs.setInt(2, factionId);
		try (ResultSet rs = selectPs.executeQuery()) {
		    if (rs.next()){
			final int oldAmt = rs.getInt(1);
			final int newAmt = oldAmt + amount;
			try (PreparedStatement updatePs = con.prepareStatement("UPDATE lc_reputation SET standing=? WHERE player_uuid=? AND faction_id=?")){
			    updatePs.setInt(1, newAmt);
			    updatePs.setString(2, playerId.toString());
			    updatePs.setInt(3, factionId);
			    updatePs.execute();
			}
			final String oldLevel = this.levels.getDisplayText(oldAmt);
			final String newLevel = this.levels.getDisplayText(newAmt);
			// Example: an old standing of 2900 plus 200 gives 3100, crossing from Neutral to
			// Friendly, so Friendly is reported; 3100 plus 100 stays Friendly and reports no level
			// change.
			if (!oldLevel.equals(newLevel)){
			    levelChanged = newLevel;
			}
		    } else {
			try (PreparedStatement insertPs = con.prepareStatement("INSERT INTO lc_reputation (player_uuid,faction_id,standing) VALUES (?,?,?)")){
			    insertPs.setString(1, playerId.toString());
			    insertPs.setInt(2, factionId);
			    insertPs.setInt(3, amount);
			    insertPs.execute();
			}
			// A first row always reports a level, even Neutral for an amount of 0.
			levelChanged = this.levels.getDisplayText(amount);
		    }
		}
	    }
	    con.commit();

	    final String factionName = this.faction.getDisplayText(factionId);
	    this.handler.reputationChanged(playerId, factionName, amount);
	    if (levelChanged != null) {
		this.handler.reputationLevelChanged(playerId, factionName, levelChanged);
	    }
	}
    }

    private void adjustReputationAsync(final UUID playerId, final int factionId, final int amount){
	new Thread(() -> {
	    try {
    		this.adjustReputationSync(playerId, factionId, amount);
	    } catch (SQLException e){
		// Failures are only printed; the caller of adjustReputation never sees them.
		e.printStackTrace();
	    }
	}).start();
    }

    public void adjustReputation(final UUID playerId, final int factionId, final int amount) {
	this.adjustReputationAsync(playerId, factionId, amount);
	// Factions 1 and 3 oppose each other: the other one moves by half the amount
	// in the opposite direction.
	final int opposingAmount = -amount/2;
	if (opposingAmount != 0) {
	    switch (factionId){
	    case 1:
		adjustReputationAsync(playerId, 3, opposingAmount);
		break;
	    case 3:
		adjustReputationAsync(playerId, 1, opposingAmount);
		break;
	    }
	}
    }
}

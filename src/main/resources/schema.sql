CREATE TABLE IF NOT EXISTS lc_reputation (
    player_uuid VARCHAR(36) NOT NULL,
    faction_id INT NOT NULL,
    standing INT NOT NULL,
    PRIMARY KEY (player_uuid, faction_id)
);

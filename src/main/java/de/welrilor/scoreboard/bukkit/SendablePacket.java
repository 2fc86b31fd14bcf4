package de.welrilor.scoreboard.bukkit;

import org.bukkit.entity.Player;

/**
 * Allows to send the contained packet to a player.
 */
public interface SendablePacket {
    /**
     * True when the packet was handed over, false when sending failed.
     */
    public boolean send(Player p);
}

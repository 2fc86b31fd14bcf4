/*
 * Sends a prebuilt packet to one player and returns whether it succeeded.
 */
package de.welrilor.scoreboard.impl;

import org.bukkit.entity.Player;

public interface SendablePacket {

    public boolean send(Player p);
}

// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Declares only five of the many methods of Bukkit's Player interface.
 */
public interface Player extends OfflinePlayer {
    boolean isOnline();

    Server getServer();

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    Player getKiller();
}

// Stand-in for the Bukkit API's Scoreboard.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

/**
 * Declares only four of the many methods of Bukkit's Scoreboard interface.
 */
public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria);

    Objective getObjective(DisplaySlot slot);

    void resetScores(OfflinePlayer player);

    void clearSlot(DisplaySlot slot);
}

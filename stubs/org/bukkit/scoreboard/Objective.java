// Stand-in for the Bukkit API's Objective of a scoreboard.
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

public interface Objective {
    String getDisplayName();

    void setDisplayName(String displayName);

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(OfflinePlayer player);

    /**
     * The names of the entries that have a score in this objective.
     */
    Set<String> getEntries();

    void unregister();
}

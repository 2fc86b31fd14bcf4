// Stand-in for the Bukkit API's Server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only four of the methods of Bukkit's Server interface.
 */
public interface Server {
    OfflinePlayer getOfflinePlayer(String name);

    ScoreboardManager getScoreboardManager();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();
}

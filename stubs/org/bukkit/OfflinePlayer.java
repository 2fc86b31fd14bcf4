// Stand-in for the Bukkit API's OfflinePlayer: the key of a score.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}

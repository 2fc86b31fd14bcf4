/*
 * Keeps a sidebar for each online player while the plug-in is enabled. A join makes and enables a
 * PVPStatsScoreboardUpdater for that player, and a quit or onDisable disables it and drops it. A
 * death refreshes the victim's and the killer's updaters. One top-5 Objective is built in onEnable
 * and handed to every updater, so refilling it from PSMySQL.top(5) changes what all of them show.
 */
package de.welrilor.pvpstatsscoreboard;

import de.welrilor.scoreboard.Objective;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import praxis.slipcor.pvpstats.PSMySQL;

/**
 * Shows each online player's PvP kills and deaths in the sidebar, taking turns with the top 5
 * that all players share.
 */
public class PVPStatsScoreboard extends JavaPlugin implements Listener {

    /**
     * One updater per online player.
     */
    protected final HashMap<Player, PVPStatsScoreboardUpdater> updaters = new HashMap<>();

    /**
     * Shared by every updater and built in onEnable, so it is null until the plug-in is enabled.
     */
    protected Objective top5;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when the data folder has none, so the getters below
        // read it.
        saveDefaultConfig();
        top5 = new Objective("pvpstatstop", ChatColor.GREEN.toString() + ChatColor.BOLD + "Top 5");
        // Filled before the listener is registered, so the first player to join already gets a
        // current top 5.
        updateTop5();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        // Each updater is disabled before the map is emptied; after clear() no handler can reach
        // the old updaters.
        for (PVPStatsScoreboardUpdater updater : updaters.values()) {
            updater.disable();
        }
        updaters.clear();
    }

    public boolean displayOwnScore() {
        return getConfig().getBoolean("displayOwnScore");
    }

    public boolean displayTop5() {
        return getConfig().getBoolean("displayTop5");
    }

    /**
     * @return the seconds the own stats are shown at a time
     */
    public int getDisplayTimeOwnScore() {
        return getConfig().getInt("displayTimeOwnScore");
    }

    /**
     * @return the seconds the top 5 is shown at a time
     */
    public int getDisplayTimeTop5() {
        return getConfig().getInt("displayTimeTop5");
    }

    /**
     * Reads the top 5 again. Names that left it are removed; lines that do not parse are skipped.
     */
    protected void updateTop5() {
        HashMap<String, Integer> newTopScores = new HashMap<>();
        try {
            // Each line is split at its last colon, so a name holding a colon stays whole: "a:b:
            // 7" gives name "a:b" and score 7.
            String[] strings = PSMySQL.top(5);
            if (strings != null) {
                for (String s : strings) {
                    try {
                        int i = s.lastIndexOf(":");
                        if (i >= 0) {
                            // A later line with the same name overwrites the earlier one. A score
                            // that is not a number throws, and the inner catch skips just that
                            // line.
                            newTopScores.put(s.substring(0, i).trim(), Integer.parseInt(s.substring(i + 1).trim()));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            // A failed query keeps the top 5 shown before.
            Bukkit.getLogger().log(Level.WARNING, "Could not read the top 5", e);
            return;
        }

        // Stale names are removed first and then each current name is written, so a name that
        // stays is updated in place rather than removed and added again.
        for (String name : top5.getEntries()) {
            if (!newTopScores.containsKey(name)) {
                top5.removeScore(name);
            }
        }
        for (Map.Entry<String, Integer> e : newTopScores.entrySet()) {
            top5.updateScore(e.getKey(), e.getValue());
        }
    }

    /**
     * MONITOR handlers run after those of every other priority for the same event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        PVPStatsScoreboardUpdater updater = new PVPStatsScoreboardUpdater(this, event.getPlayer(), top5);
        updaters.put(event.getPlayer(), updater);
        updater.enable();
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // remove gives null for a player who was online before the plug-in was enabled, because
        // onEnable makes no updaters for them.
        PVPStatsScoreboardUpdater updater = updaters.remove(event.getPlayer());
        if (updater != null) {
            updater.disable();
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDeath(PlayerDeathEvent event) {
        updateTop5();
        updateKillsAndDeaths(event.getEntity());
        // getKiller() is null for a death with no player killer; HashMap.get(null) then returns
        // null, so updateKillsAndDeaths does nothing.
        updateKillsAndDeaths(event.getEntity().getKiller());
    }

    private void updateKillsAndDeaths(Player player) {
        PVPStatsScoreboardUpdater updater = updaters.get(player);
        if (updater != null) {
            updater.updateKillsAndDeaths();
        }
    }
}

/*
 * Keeps one player's sidebar in step with PvP stats through two objectives: the player's own kills
 * and deaths, and a top five list. enable creates the objectives the plugin settings ask for and
 * sends first values, while disable removes them and cancels any pending task. Whenever the top
 * list is on, the inner Updater task runs after each display time; with both lists it alternates
 * the sidebar between them, and with only the top list it refreshes that list. The update methods
 * read stats through PSMySQL, send score packets through the shared packet manager, and do nothing
 * once disabled or offline.
 */
package de.welrilor.pvpstatsscoreboard;

import de.welrilor.scoreboard.bukkit.ObjectiveDisplay;
import de.welrilor.scoreboard.bukkit.ScoreboardPacketManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import praxis.slipcor.pvpstats.PSMySQL;

/**
 * Each instance holds the state for the single player passed to its constructor.
 */
public class PlayerScoreboardUpdater {
    
    protected PVPStatsScoreboard plugin;
    
    protected ScoreboardPacketManager scoreBoardManager;
    
    protected Player p;
    /**
     * True while the sidebar shows the top five objective; the Updater flips it, and updateTop5
     * does nothing while it is false.
     */
    protected boolean showToplist;
    
    protected final Updater updater;
    
    /**
     * Id of the pending Updater task, or -1 when none was scheduled or the last run did not
     * reschedule.
     */
    protected int taskId;
    
    /**
     * Cleared by disable, so update calls and the Updater's rescheduling stop.
     */
    protected boolean enabled;
    
    /**
     * Names and scores last sent to the pvpstatstop objective, so updateTop5 sends only what
     * changed.
     */
    protected HashMap<String, Integer> topScores;
    
    public PlayerScoreboardUpdater(PVPStatsScoreboard plugin, Player p) {
        this.plugin = plugin;
        this.scoreBoardManager = plugin.getScoreBoardManager();
        this.p = p;
        updater = new Updater();
        taskId = -1;
        topScores = new HashMap<String, Integer>();
    }
    
    public void enable() {
        showToplist = false;
        enabled = true;
        // The objectives are created anew, so the cache must be empty for every top five entry to
        // be sent again.
        topScores.clear();
        if (plugin.displayOwnScore()) {
            scoreBoardManager.createPacketAddScoreboardObjective("pvpstats", ChatColor.GREEN.toString() + ChatColor.BOLD + "Stats").send(p);
            scoreBoardManager.createPacketSetScoreboardDisplayObjective("pvpstats", ObjectiveDisplay.SIDEBAR).send(p);
        }
        if (plugin.displayTop5()) {
            scoreBoardManager.createPacketAddScoreboardObjective("pvpstatstop", ChatColor.GREEN.toString() + ChatColor.BOLD + "Top 5").send(p);
            // With only the top list on, it goes to the sidebar at once; with both, own stats show
            // first and the Updater switches to the top list later.
            if (!plugin.displayOwnScore()) {
                scoreBoardManager.createPacketSetScoreboardDisplayObjective("pvpstatstop", ObjectiveDisplay.SIDEBAR).send(p);
                showToplist = true;
                updateTop5();
            }
        }
        // The delay is in server ticks: a display time of 10 gives 200 ticks, about ten seconds at
        // 20 ticks per second. With only own stats on, no task runs and the sidebar never
        // switches.
        if (plugin.displayTop5()) {
           taskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, updater, (showToplist ?  plugin.getDisplayTimeTop5() : plugin.getDisplayTimeOwnScore()) * 20);
        }
        updateKillsAndDeaths();
    }
    
    public void disable() {
        enabled = false;
        if (plugin.displayOwnScore()) {
            scoreBoardManager.createPacketRemoveScoreboardObjective("pvpstats").send(p);
        }
        if (plugin.displayTop5()) {
           scoreBoardManager.createPacketRemoveScoreboardObjective("pvpstatstop").send(p);
        }
        // Only a task still waiting in the queue is cancelled.
        if (taskId != -1 && plugin.getServer().getScheduler().isQueued(taskId)) {
            plugin.getServer().getScheduler().cancelTask(taskId);
        }
        topScores.clear();
    }
    
    /**
     * Parses lines holding "Kills" or "Deaths" followed by ':' and a number. Missing or unparsable
     * values stay 0, and a failed query sends nothing. A line containing both words counts as kills.
     */
    public void updateKillsAndDeaths() {
        // Also skips when own stats are off, since enable did not create the pvpstats objective
        // then.
        if (!p.isOnline() || !enabled || !plugin.displayOwnScore()) {
            return;
        }
        
        try {
            int kills = 0;
            int deaths = 0;
    
            try {
                String[] strings = PSMySQL.info(p.getName());
                if (strings != null) {
                    for (String s : strings) {
                        try {
                            if (s.contains("Kills")) {
                                int i = s.indexOf(":");
                                if (i >= 0) {
                                    // For "Kills: 7" the colon sits at index 5, and " 7" trims to
                                    // 7.
                                    kills = Integer.parseInt(s.substring(i + 1).trim());
                                }
                            } else if (s.contains("Deaths")) {
                                int i = s.indexOf(":");
                                if (i >= 0) {
                                    deaths = Integer.parseInt(s.substring(i + 1).trim());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) { 
                // A failed query sends nothing, so the figures sent before stay.
                Bukkit.getLogger().log(Level.WARNING, "Could not read the stats of " + p.getName(), e);
                return;
            }
            
            // Both scores are sent even when the query returned null, which shows 0 and 0.
            scoreBoardManager.createPacketAddScoreboardScore("pvpstats", "Kills", kills).send(p);
            scoreBoardManager.createPacketAddScoreboardScore("pvpstats", "Deaths", deaths).send(p);
            
        } catch (Exception e) {
        }
    }
    
    /**
     * Reads the top five as name:score lines and sends only the differences from topScores: names
     * gone from the list are removed, and new or changed scores are sent. For old {A=10, B=8} and
     * new {A=12, C=7}, B is removed and A=12 and C=7 are sent.
     */
    public void updateTop5() {
        if (!p.isOnline() || !enabled || !showToplist || !plugin.displayTop5()) {
            return;
        }
        
        try {
            HashMap<String, Integer> newTopScores = new HashMap<String, Integer>();
    
            String[] strings = PSMySQL.top(5);
            if (strings != null) {
                for (String s : strings) {
                    try {
                        // lastIndexOf keeps any earlier colon inside the name; lines with no colon
                        // or an unparsable score are skipped, and a repeated name keeps its last
                        // score.
                        int i = s.lastIndexOf(":");
                        if (i >= 0) {
                            String name = s.substring(0, i).trim();
                            int score = Integer.parseInt(s.substring(i + 1).trim());
                            newTopScores.put(name, score);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            
            // Removal goes through the iterator so the cache can shrink while it is walked.
            Iterator<String> it = topScores.keySet().iterator();
            while (it.hasNext()) {
                String name = it.next();
                if (!newTopScores.containsKey(name)) {
                    it.remove();
                    scoreBoardManager.createPacketRemoveScoreboardScore("pvpstatstop", name).send(p);
                }
            }
            
            for (Map.Entry<String, Integer> e : newTopScores.entrySet()) {
                String name = e.getKey();
                Integer score = e.getValue();
                
                Integer oldScore = topScores.get(name);
                if (oldScore != null && oldScore.equals(score)) {
                    continue;
                }
                
                scoreBoardManager.createPacketAddScoreboardScore("pvpstatstop", name, score).send(p);
                // Recording the score lets the next call skip it while it stays unchanged.
                topScores.put(name, score);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Runs on the main server thread, picks which objective the sidebar shows, and schedules its
     * own next run.
     */
    protected class Updater implements Runnable {

        @Override
        public void run() {
            // Flips the view, then forces it when only one list is enabled: without own stats it
            // stays on the top list, and without the top list it stays on own stats.
            showToplist = !showToplist;
            if (!plugin.displayOwnScore()) {
                showToplist = true;
            } else {
                if (!plugin.displayTop5()) {
                    showToplist = false;
                }
            }
            if (showToplist) {
                scoreBoardManager.createPacketSetScoreboardDisplayObjective("pvpstatstop", ObjectiveDisplay.SIDEBAR).send(p);
                updateTop5();
            } else {
                scoreBoardManager.createPacketSetScoreboardDisplayObjective("pvpstats", ObjectiveDisplay.SIDEBAR).send(p);
            }
            
            // Ends the cycle once disabled or offline; a taskId of -1 tells disable there is
            // nothing to cancel.
            if (enabled && p.isOnline()) {
                taskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, updater, (showToplist ?  plugin.getDisplayTimeTop5() : plugin.getDisplayTimeOwnScore()) * 20);
            } else {
                taskId = -1;
            }
        
        }
    }

}

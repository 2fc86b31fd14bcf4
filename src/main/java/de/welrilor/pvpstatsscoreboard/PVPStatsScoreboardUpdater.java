/*
 * Drives one player's PvP stats sidebar. enable() adds the given top-five objective and, if
 * configured, a "Stats" objective filled with kills and deaths parsed from PSMySQL.info text. It
 * then starts an Updater chain that swaps the sidebar between the two views. disable() removes the
 * objectives and cancels the pending task. setTemporaryDisabled hides and restores the current
 * view without removing anything. The flags showToplist and enabled and the field taskId are
 * shared by all of these and by the Updater.
 */
package de.welrilor.pvpstatsscoreboard;

import de.welrilor.scoreboard.Objective;
import de.welrilor.scoreboard.ObjectiveDisplayPosition;
import de.welrilor.scoreboard.PlayerScoreboard;
import de.welrilor.scoreboard.ScoreboardManger;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import praxis.slipcor.pvpstats.PSMySQL;

public class PVPStatsScoreboardUpdater {

    protected PVPStatsScoreboard plugin;

    protected Player p;

    protected boolean showToplist;

    protected final Updater updater;

    /**
     * -1 means no task is scheduled; the cancel paths check this value before asking the
     * scheduler.
     */
    protected int taskId;

    protected boolean enabled;

    protected Objective top5;
    protected Objective stats;

    protected boolean temporaryDisabled;

    public PVPStatsScoreboardUpdater(PVPStatsScoreboard plugin, Player p, Objective top5) {
        this.plugin = plugin;
        this.p = p;
        this.top5 = top5;
        updater = new Updater();
        taskId = -1;
    }

    public void enable() {
        PlayerScoreboard scoreboard = ScoreboardManger.getInstance().getScoreboard(p);
        showToplist = false;
        enabled = true;

        // When both views are on, top5 is added with a null position so the stats view takes the
        // sidebar first. showToplist stays false, so the first Updater run flips it to the top
        // list.
        if (plugin.displayOwnScore()) {
            stats = new Objective("pvpstats",
                    ChatColor.GREEN.toString() + ChatColor.BOLD + "Stats");
            scoreboard.addObjective(stats, ObjectiveDisplayPosition.SIDEBAR);
        }
        if (plugin.displayTop5()) {
            scoreboard.addObjective(top5,
                    plugin.displayOwnScore() ? null : ObjectiveDisplayPosition.SIDEBAR);
            if (!plugin.displayOwnScore()) {
                showToplist = true;
            }
        }

        if (plugin.displayTop5()) {
            // The display times are in seconds and the scheduler counts ticks, at 20 per second: a
            // 10-second top-list time gives a delay of 200 ticks. Without the top list nothing is
            // scheduled, so the stats view never rotates.
            taskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, updater,
                    (showToplist ? plugin.getDisplayTimeTop5() : plugin.getDisplayTimeOwnScore())
                            * 20);
        }
        // Fills the stats objective right away instead of waiting for a later update call.
        updateKillsAndDeaths();
    }

    public void disable() {
        enabled = false;
        PlayerScoreboard scoreboard = ScoreboardManger.getInstance().getScoreboard(p);
        if (plugin.displayOwnScore()) {
            scoreboard.removeObjective(stats);
        }
        if (plugin.displayTop5()) {
            scoreboard.removeObjective(top5);
        }
        if (taskId != -1 && plugin.getServer().getScheduler().isQueued(taskId)) {
            plugin.getServer().getScheduler().cancelTask(taskId);
        }
    }

    public void updateKillsAndDeaths() {
        if (!p.isOnline() || !enabled) {
            return;
        }
        if (plugin.displayOwnScore()) {
            try {
                int kills = 0, deaths = 0;
                try {
                    final String[] lines = PSMySQL.info(p.getName());
                    if (lines != null) {
                        for (String line : lines) {
                            try {
                                // Takes the text after the first colon, so "Kills: 12" sets kills
                                // to 12. A line that fails to parse is skipped, and a figure with
                                // no matching line stays 0. A line containing both words counts as
                                // kills because that test comes first.
                                if (line.contains("Kills")) {
                                    int sep = line.indexOf(":");
                                    if (sep >= 0) {
                                        kills = Integer.parseInt(line.substring(sep + 1).trim());
                                    }
                                } else if (line.contains("Deaths")) {
                                    int sep = line.indexOf(":");
                                    if (sep >= 0) {
                                        deaths = Integer.parseInt(line.substring(sep + 1).trim());
                                    }
                                }
                            } catch (final Exception e) {
                            }
                        }
                    }
                } catch (final Exception e) {
                    // A failed query keeps the figures shown before.
                    Bukkit.getLogger().log(Level.WARNING, "Could not read the stats of " + p.getName(), e);
                    return;
                }

                // Both scores are written only after the query succeeded; the outer catch drops
                // any error from the write.
                stats.updateScore("Kills", kills);
                stats.updateScore("Deaths", deaths);
            } catch (final Exception e) {
            }
        }
    }

    // Alternates the sidebar between the top list and the player's own stats.
    protected class Updater implements Runnable {

        @Override
        public void run() {
            // The flip is then overridden when only one view is configured, so the sidebar stays
            // on that view.
            showToplist = !showToplist;
            if (!plugin.displayOwnScore()) {
                showToplist = true;
            } else if (!plugin.displayTop5()) {
                showToplist = false;
            }

            PlayerScoreboard scoreboard = ScoreboardManger.getInstance().getScoreboard(p);
            if (showToplist) {
                scoreboard.setObjectiveDisplay(top5, ObjectiveDisplayPosition.SIDEBAR);
            } else {
                scoreboard.setObjectiveDisplay(stats, ObjectiveDisplayPosition.SIDEBAR);
            }

            // Rescheduling happens only while enabled and online. Otherwise taskId goes back to -1
            // and the rotation chain ends.
            if (enabled && p.isOnline()) {
                taskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, updater,
                        (showToplist ? plugin.getDisplayTimeTop5()
                                : plugin.getDisplayTimeOwnScore()) * 20);
            } else {
                taskId = -1;
            }
        }
    }

    public boolean isTemporaryDisabled() {
        return temporaryDisabled;
    }

    public void setTemporaryDisabled(boolean disabled) {
        // Repeating the current value returns early, so a second resume cannot schedule a second
        // Updater.
        if (temporaryDisabled == disabled) {
            return;
        }

        temporaryDisabled = disabled;

        // While not enabled, only the flag is recorded and the scoreboard is left untouched.
        if (!enabled) {
            return;
        }

        PlayerScoreboard scoreboard = ScoreboardManger.getInstance().getScoreboard(p);

        // Clearing the display position hides the current view, but the objective stays on the
        // scoreboard for a later resume.
        if (temporaryDisabled) {
            if (showToplist) {
                scoreboard.setObjectiveDisplay(top5, null);
            } else {
                scoreboard.setObjectiveDisplay(stats, null);
            }

            if (taskId != -1 && plugin.getServer().getScheduler().isQueued(taskId)) {
                plugin.getServer().getScheduler().cancelTask(taskId);
            }
        } else {
            // Resets to the same starting view as enable(): the top list only when own stats are
            // off and the top list is on.
            showToplist = !plugin.displayOwnScore() && plugin.displayTop5();
            if (showToplist) {
                scoreboard.setObjectiveDisplay(top5, ObjectiveDisplayPosition.SIDEBAR);
            } else {
                scoreboard.setObjectiveDisplay(stats, ObjectiveDisplayPosition.SIDEBAR);
            }

            // Starts a fresh rotation chain using the delay of the view just shown.
            taskId = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, updater,
                    (showToplist ? plugin.getDisplayTimeTop5() : plugin.getDisplayTimeOwnScore())
                            * 20);
        }

    }
}

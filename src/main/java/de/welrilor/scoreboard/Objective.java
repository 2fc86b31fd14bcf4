package de.welrilor.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Represents an Objective (list of highscores).
 *
 */
public class Objective {
    /**
     * Identifies this objective; PlayerScoreboard keys its active objectives by this name, so two
     * objectives with the same name cannot be on one PlayerScoreboard.
     */
    private final String name;
    private final String displayName;

    /**
     * Entry name to score. This map holds every value and is replayed onto each player's Bukkit
     * objective when that player is added.
     */
    private final HashMap<String, Integer> values;
    /**
     * One Bukkit objective per player who has this objective on a PlayerScoreboard.
     */
    private final HashMap<Player, org.bukkit.scoreboard.Objective> players;

    private ScoreboardManger manager;

    private boolean hidden;

    /**
     * Creates an Objective that is not hidden.
     *
     * @param name
     *            the name that identifies this Objective
     * @param displayName
     *            the name shown above its scores
     */
    public Objective(String name, String displayName) {
        this(name, displayName, false, ScoreboardManger.getInstance());
    }

    Objective(String name, String displayName, boolean hidden, ScoreboardManger manager) {
        this.name = name;
        this.displayName = displayName;
        values = new HashMap<>();
        players = new HashMap<>();
        this.manager = manager;
        this.hidden = hidden;
    }

    /**
     * Returns this Objective's name.
     *
     * @return this Objective's name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns this Objective's display name.
     *
     * @return this Objective's displayName
     */
    public final String getDisplayName() {
        return displayName;
    }

    void addPlayer(Player player, org.bukkit.scoreboard.Objective bukkitObjective) {
        // put returns null only for a player not seen before. Re-adding a known player swaps the
        // stored objective but does not replay the scores.
        if (players.put(player, bukkitObjective) == null) {
            for (Map.Entry<String, Integer> e : values.entrySet()) {
                bukkitObjective.getScore(player.getServer().getOfflinePlayer(e.getKey())).setScore(e.getValue());
            }
        }
    }

    void removePlayer(Player player) {
        org.bukkit.scoreboard.Objective bukkitObjective = players.remove(player);
        if (bukkitObjective != null) {
            bukkitObjective.unregister();
        }
    }

    /**
     * Adds or overwrites the entry and value (combination) specified. If value
     * is {@code null} the entry is removed.
     *
     * @param name
     *            the name of the score to be added/overwritten
     * @param value
     *            the value of the score
     */
    public void updateScore(String name, Integer value) {
        if (value == null) {
            removeScore(name);
        } else {
            Integer old = values.put(name, value);
            // && binds tighter than ||, so this skips an unchanged value or an empty player map.
            // The value is still stored either way, and addPlayer replays it later.
            if (old != null && old.equals(value) || players.size() <= 0) {
                return;
            }
            // players is non-empty here, so next() has an element. The server is taken from any
            // registered player.
            OfflinePlayer op = players.keySet().iterator().next().getServer().getOfflinePlayer(name);
            for (org.bukkit.scoreboard.Objective bukkitObjective : players.values()) {
                bukkitObjective.getScore(op).setScore(value);
            }
        }
    }

    /**
     * Removes the entry specified.
     *
     * @param name
     *            the name of the entry to be removed
     */
    public void removeScore(String name) {
        // Each player's scoreboard does the removal, because resetting an entry there clears it
        // from every objective on that scoreboard and the others must be re-set.
        if (values.remove(name) != null) {
            for (Player p : players.keySet()) {
                PlayerScoreboard s = manager.getScoreboard(p);
                if (s != null) {
                    s.resendScore(name);
                }
            }
        }
    }

    /**
     * Returns an array of all the entries in this Objective
     *
     * @return all the entries in this Objective
     */
    public String[] getEntries() {
        return values.keySet().toArray(new String[values.size()]);
    }

    /**
     * Returns the value for the entry specified in this Objective Returns
     * {@code null} if the entry does not exist in this Objective
     *
     * @param entry
     *            the entry to lookup the value for
     * @return the value for the entry specified
     */
    public Integer getValue(String entry) {
        return values.get(entry);
    }

    /**
     * Returns whether or not this objective is hidden.
     *
     * @return {@code true} if this objective is hidden, else {@code false}.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Sets whether this objective should be hidden or not. If it is,
     * PlayerScoreboards with this objective attached will hide it.
     *
     * @param hidden
     *            whether this objective should be hidden or not.
     */
    public void setHidden(boolean hidden) {
        // An unchanged flag returns early, so scoreboards are not notified.
        if (this.hidden == hidden) {
            return;
        }
        this.hidden = hidden;
        for (Player p : players.keySet()) {
            PlayerScoreboard s = manager.getScoreboard(p);
            if (s != null) {
                s.onObjectiveHiddenStatusUpdated(this);
            }
        }
    }

}

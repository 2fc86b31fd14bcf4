package de.welrilor.scoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A PlayerScoreboard contains all {@link Objective}s that are attached to it.
 * Objectives may be be displayed singly in one of the {@link ObjectiveDisplayPosition}s.
 *
 */
public class PlayerScoreboard {

    /**
     * Pairs an Objective with this player's Bukkit objective, plus its display position (null when
     * not shown) and priority.
     */
    protected static class ObjectiveWithPosition implements Comparable<ObjectiveWithPosition> {
        public final Objective objective;
        public final org.bukkit.scoreboard.Objective bukkitObjective;
        public ObjectiveDisplayPosition position;
        public int priority;

        public ObjectiveWithPosition(Objective objective, org.bukkit.scoreboard.Objective bukkitObjective) {
            this.objective = objective;
            this.bukkitObjective = bukkitObjective;
        }

        @Override
        public int compareTo(ObjectiveWithPosition o) {
            // Sorts by descending priority: 5 sorts before 2, so index 0 of a slot list is the
            // objective shown there.
            return o.priority - priority;
        }

        @Override
        public String toString() {
            return Integer.toString(priority);
        }
    }

    private final Player player;
    private final HashMap<String, ObjectiveWithPosition> activeObjectives;
    /**
     * Each list is kept sorted, and its first element is the one that owns the slot.
     */
    private final EnumMap<ObjectiveDisplayPosition, ArrayList<ObjectiveWithPosition>> objectivesByDisplayPosition;
    /**
     * Non-null only while at least one objective is active.
     */
    private Scoreboard currentScoreboard;
    /**
     * The scoreboard the player had before the first objective was added. It is restored when the
     * last one is removed.
     */
    private Scoreboard oldScoreboard;

    public PlayerScoreboard(Player player) {
        this.player = player;
        activeObjectives = new HashMap<>();
        objectivesByDisplayPosition = new EnumMap<>(ObjectiveDisplayPosition.class);
    }

    public Player getPlayer() {
        return player;
    }

    void resendScore(String name) {
        OfflinePlayer op = player.getServer().getOfflinePlayer(name);
        // resetScores clears the entry from every objective on this scoreboard, so the loop puts
        // back the values other objectives still hold.
        currentScoreboard.resetScores(op);
        for (ObjectiveWithPosition o : activeObjectives.values()) {
            Integer value = o.objective.getValue(name);
            if (value != null) {
                // A failure on one objective is ignored so the rest still get their value.
                try {
                    o.bukkitObjective.getScore(op).setScore(value);
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    void onObjectiveHiddenStatusUpdated(Objective objective) {
        String name = objective.getName();
        ObjectiveWithPosition old = activeObjectives.get(name);
        if (old == null || old.objective != objective) {
            return;
        }
        if (old.position == null) {
            return;
        }
        ArrayList<ObjectiveWithPosition> list = objectivesByDisplayPosition.get(old.position);
        // Only the top entry of a slot decides what the slot shows; a lower-ranked objective
        // changes nothing visible.
        if (list == null || list.size() <= 0 || list.get(0) != old) {
            return;
        }
        try {
            // A hidden top objective leaves the slot empty instead of passing it to the next one
            // in the list.
            if (objective.isHidden()) {
                currentScoreboard.clearSlot(old.position.getSlot());
            } else {
                old.bukkitObjective.setDisplaySlot(old.position.getSlot());
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Adds an Objective to this PlayerScoreboard.
     *
     * @param objective
     *            the Objective to be displayed
     * @return whether adding was successful (there is already one with the same
     *         name)
     */
    public boolean addObjective(Objective objective) {
        return addObjective(objective, null, 0);
    }

    /**
     * Adds an Objective and displays it at a position, taking that position from the Objective
     * shown there.
     *
     * @param objective
     *            the Objective to be displayed
     * @param displayPosition
     *            the DisplaySlot to display the Objective (may be
     *            {@code null})
     * @return whether adding was successful (there is already one with the same
     *         name)
     */
    public boolean addObjective(Objective objective, ObjectiveDisplayPosition displayPosition) {
        if (!addObjective(objective)) {
            return false;
        }
        setObjectiveDisplay(objective, displayPosition);
        return true;
    }

    /**
     * Adds an Objective and assigns a priority and DisplaySlot.
     *
     * @param objective
     *            the Objective to be displayed
     * @param displayPosition
     *            the DisplaySlot to display the Objective (may be
     *            {@code null})
     * @param priority
     *            the priority of the Objective (used for
     *            comparisson of multiple Objectives assigned to one DisplaySlot
     * @return whether adding was successful (there is already one with the same
     *         name)
     */
    public boolean addObjective(Objective objective, ObjectiveDisplayPosition displayPosition, int priority) {
        final String name = objective.getName();
        // The first objective creates a fresh scoreboard and remembers the player's current one.
        // This runs only when the map is empty, so the duplicate check below cannot fail in that
        // case.
        if (activeObjectives.size() == 0) {
            currentScoreboard = player.getServer().getScoreboardManager().getNewScoreboard();
            oldScoreboard = player.getScoreboard();
            try {
                player.setScoreboard(currentScoreboard);
            } catch (IllegalStateException e) {
            }
        }

        // A name already in use returns false and leaves the existing objective untouched.
        if (activeObjectives.containsKey(name)) {
            return false;
        }

        // With the "dummy" criterion, scores change only through setScore.
        org.bukkit.scoreboard.Objective bukkitObjective;
        try {
            bukkitObjective = currentScoreboard.registerNewObjective(name, "dummy");
        } catch (IllegalArgumentException e) {
            // A rejected first objective gives the player the former scoreboard back.
            if (activeObjectives.size() == 0) {
                removeAllObjectives();
            }
            throw e;
        }
        bukkitObjective.setDisplayName(objective.getDisplayName());

        activeObjectives.put(name, new ObjectiveWithPosition(objective, bukkitObjective));
        // Replays the objective's existing values onto the new Bukkit objective.
        objective.addPlayer(player, bukkitObjective);

        // With the short form (null, 0) this returns at once, because new entries already have no
        // position and priority 0.
        setObjectiveDisplay(objective, displayPosition, priority);
        return true;
    }

    /**
     * Displays an Objective at a position, as the only one there: the Objectives that were
     * assigned to that position lose it.
     *
     * @param objective
     *            the Objective to assign the position to
     * @param displayPosition
     *            the DisplaySlot to assign (may be {@code null} to remove
     *            current DisplayPosition)
     * @return whether it was successful (false if Objective is not added to
     *         this PlayerScoreboard)
     */
    public boolean setObjectiveDisplay(Objective objective, ObjectiveDisplayPosition displayPosition) {
        ObjectiveWithPosition old = activeObjectives.get(objective.getName());
        if (old == null || old.objective != objective) {
            return false;
        }
        ArrayList<ObjectiveWithPosition> sorted = objectivesByDisplayPosition.get(displayPosition);
        if (displayPosition != null && sorted != null) {
            for (ObjectiveWithPosition other : new ArrayList<>(sorted)) {
                if (other != old) {
                    setObjectiveDisplay(other.objective, null, other.priority);
                }
            }
        }
        return setObjectiveDisplay(objective, displayPosition, old.priority);
    }

    /**
     * Assigns a DisplayPosition to an Objective.
     *
     * @param objective
     *            the Objective to assign the position to
     * @param displayPosition
     *            the DisplaySlot to assign (may be {@code null} to remove
     *            current DiplayPosition)
     * @param priority
     *            the priority the Objective gets (used for
     *            comparisson of multiple Objectives assigned to one DisplaySlot
     * @return whether it was successful (false if Objective is not added to
     *         this PlayerScoreboard)
     */
    public boolean setObjectiveDisplay(Objective objective, ObjectiveDisplayPosition displayPosition, int priority) {
        String name = objective.getName();
        ObjectiveWithPosition old = activeObjectives.get(name);
        if (old == null || old.objective != objective) {
            return false;
        }

        ObjectiveDisplayPosition oldDisplayPosition = old.position;
        // Same slot and priority: nothing to do.
        if (oldDisplayPosition == displayPosition && old.priority == priority) {
            return true;
        }

        // Set before sorting, since compareTo reads priority.
        old.priority = priority;
        old.position = displayPosition;

        // Same slot, only the priority changed: re-sort and push the top again if it changed.
        if (oldDisplayPosition == displayPosition) {
            if (displayPosition == null) {
                return true;
            }

            ArrayList<ObjectiveWithPosition> sorted = objectivesByDisplayPosition.get(oldDisplayPosition);

            // Taken before sorting so a change of top can be detected.
            ObjectiveWithPosition oldTop = sorted.get(0);

            Collections.sort(sorted);
            ObjectiveWithPosition newTop = sorted.get(0);

            // Setting the slot on the new top replaces whatever objective held it.
            if (oldTop != newTop) {
                try {
                    if (newTop.objective.isHidden()) {
                        currentScoreboard.clearSlot(newTop.position.getSlot());
                    } else {
                        newTop.bukkitObjective.setDisplaySlot(newTop.position.getSlot());
                    }
                } catch (IllegalStateException e) {
                }
            }
            return true;
        }

        if (oldDisplayPosition != null) {
            ArrayList<ObjectiveWithPosition> sorted = objectivesByDisplayPosition.get(oldDisplayPosition);

            int oldPosition = sorted.indexOf(old);
            if (oldPosition >= 0) {
                sorted.remove(oldPosition);
                // The removed entry owned the slot: hand it to the next entry, or clear it if none
                // is left.
                if (oldPosition == 0) {
                    if (sorted.size() > 0) {
                        ObjectiveWithPosition newTop = sorted.get(0);
                        try {
                            if (newTop.objective.isHidden()) {
                                currentScoreboard.clearSlot(newTop.position.getSlot());
                            } else {
                                newTop.bukkitObjective.setDisplaySlot(newTop.position.getSlot());
                            }
                        } catch (IllegalStateException e) {
                        }
                    } else {
                        try {
                            // A hidden objective never held the slot, so there is nothing to
                            // clear.
                            if (!old.objective.isHidden()) {
                                currentScoreboard.clearSlot(oldDisplayPosition.getSlot());
                            }
                        } catch (IllegalStateException e) {
                        }
                    }
                }
            }
        }

        if (displayPosition != null) {
            ArrayList<ObjectiveWithPosition> sorted = objectivesByDisplayPosition.get(displayPosition);
            if (sorted == null) {
                sorted = new ArrayList<>();
                objectivesByDisplayPosition.put(displayPosition, sorted);
            }

            // Null for an empty slot, so the first objective added always takes the slot.
            ObjectiveWithPosition oldTop = sorted.size() > 0 ? sorted.get(0) : null;

            sorted.add(old);
            Collections.sort(sorted);

            ObjectiveWithPosition newTop = sorted.get(0);
            if (oldTop != newTop) {
                try {
                    if (newTop.objective.isHidden()) {
                        currentScoreboard.clearSlot(newTop.position.getSlot());
                    } else {
                        newTop.bukkitObjective.setDisplaySlot(newTop.position.getSlot());
                    }
                } catch (IllegalStateException e) {
                }
            }
        }
        return true;
    }

    /**
     * Removes an Objective.
     *
     * @param objective
     *            the objective to be removed
     * @return whether the Objective was successfully removed
     */
    public boolean removeObjective(Objective objective) {
        String name = objective.getName();
        ObjectiveWithPosition old = activeObjectives.get(name);
        if (old == null || old.objective != objective) {
            return false;
        }
        if (old.position != null) {
            // Leaves its slot first, so the next objective takes the slot over before this one is
            // unregistered.
            setObjectiveDisplay(objective, null, old.priority);
        }

        activeObjectives.remove(name);
        objective.removePlayer(player);

        // Last objective gone: drop the scoreboard and give the player back the previous one.
        if (activeObjectives.size() == 0) {
            currentScoreboard = null;
            if (oldScoreboard != null) {
                try {
                    player.setScoreboard(oldScoreboard);
                } catch (IllegalStateException e) {
                }
                oldScoreboard = null;
            }
        }
        return true;
    }

    /**
     * Removes an Objective.
     *
     * @param name
     *            the name of the Objective to be removed
     * @return whether the Objective was successfully removed
     */
    public boolean removeObjective(String name) {
        ObjectiveWithPosition old = activeObjectives.get(name);
        if (old == null) {
            return false;
        }
        // Delegating with the stored objective makes the identity check pass.
        return removeObjective(old.objective);
    }

    /**
     * Removes all objectives
     */
    public void removeAllObjectives() {
        // Unregisters every Bukkit objective. No slot is handed over, since all entries go.
        for (ObjectiveWithPosition e : activeObjectives.values()) {
            e.objective.removePlayer(player);
        }
        activeObjectives.clear();
        objectivesByDisplayPosition.clear();
        currentScoreboard = null;
        if (oldScoreboard != null) {
            try {
                player.setScoreboard(oldScoreboard);
            } catch (IllegalStateException e) {
            }
            oldScoreboard = null;
        }
    }

    /**
     * Checks whether this Objective is shown in the scoreboard.
     * If it is not added, false is returned.
     *
     * @param objective the Objective to check
     * @return {@code true} if the Objective is beeing displayed, else {@code false}
     */
    public boolean isDisplayed(Objective objective) {
        String name = objective.getName();
        ObjectiveWithPosition old = activeObjectives.get(name);
        if (old == null || old.objective != objective) {
            return false;
        }
        if (old.position != null) {
            ArrayList<ObjectiveWithPosition> sorted = objectivesByDisplayPosition.get(old.position);
            if (sorted != null && sorted.size() > 0) {
                if (sorted.get(0) == old) {
                    return true;
                }
            }
        }
        return false;
    }

    public Objective getObjective(String name) {
        ObjectiveWithPosition exists = activeObjectives.get(name);
        return exists != null ? exists.objective : null;
    }
}

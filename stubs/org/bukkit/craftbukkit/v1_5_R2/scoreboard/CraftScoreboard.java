// Stand-in for CraftBukkit's scoreboard: objectives, their scores by entry name, and display slots.
package org.bukkit.craftbukkit.v1_5_R2.scoreboard;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class CraftScoreboard implements Scoreboard {
    private final Map<String, CraftObjective> objectives = new HashMap<>();
    private final EnumMap<DisplaySlot, CraftObjective> slots = new EnumMap<>(DisplaySlot.class);

    @Override
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        CraftObjective objective = new CraftObjective(name);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        return slots.get(slot);
    }

    @Override
    public void resetScores(OfflinePlayer player) {
        for (CraftObjective objective : objectives.values()) {
            objective.scores.remove(player.getName());
        }
    }

    @Override
    public void clearSlot(DisplaySlot slot) {
        slots.remove(slot);
    }

    private class CraftObjective implements Objective {
        private final String name;
        private final Map<String, Integer> scores = new LinkedHashMap<>();
        private String displayName;

        CraftObjective(String name) {
            this.name = name;
            this.displayName = name;
        }

        private void checkState() {
            if (objectives.get(name) != this) {
                throw new IllegalStateException("Unregistered scoreboard component");
            }
        }

        @Override
        public String getDisplayName() {
            checkState();
            return displayName;
        }

        @Override
        public void setDisplayName(String displayName) {
            // Any display name is stored, whereas Bukkit rejects null and names longer than 32
            // characters.
            checkState();
            this.displayName = displayName;
        }

        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            checkState();
            slots.values().remove(this);
            if (slot != null) {
                slots.put(slot, this);
            }
        }

        @Override
        public Score getScore(OfflinePlayer player) {
            checkState();
            String entry = player.getName();
            return new Score() {
                @Override
                public int getScore() {
                    checkState();
                    return scores.getOrDefault(entry, 0);
                }

                @Override
                public void setScore(int score) {
                    checkState();
                    scores.put(entry, score);
                }
            };
        }

        @Override
        public Set<String> getEntries() {
            checkState();
            return scores.keySet();
        }

        @Override
        public void unregister() {
            checkState();
            objectives.remove(name);
            slots.values().remove(this);
        }
    }
}

package de.welrilor.scoreboard;

import org.bukkit.scoreboard.DisplaySlot;

/**
 * The positions an {@link Objective} can be displayed at.
 */
public enum ObjectiveDisplayPosition {
    /**
     * The ordinal is sent as the display slot, so the order matters; SIDEBAR must stay ordinal 1.
     */
    PLAYER_LIST(DisplaySlot.PLAYER_LIST), SIDEBAR(DisplaySlot.SIDEBAR), BELOW_NAME(DisplaySlot.BELOW_NAME);

    private final DisplaySlot slot;

    private ObjectiveDisplayPosition(DisplaySlot slot) {
        this.slot = slot;
    }

    /**
     * Returns the Bukkit DisplaySlot of this position.
     *
     * @return the matching DisplaySlot
     */
    public DisplaySlot getSlot() {
        return slot;
    }
}

package de.welrilor.scoreboard.bukkit;

// the ordinal is sent as the display slot, so the order matters
public enum ObjectiveDisplay {
    /**
     * Append new slots only at the end; SIDEBAR must stay ordinal 1.
     */
    PLAYER_LIST, SIDEBAR, BELOW_NAME;
}

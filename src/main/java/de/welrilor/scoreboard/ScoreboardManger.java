package de.welrilor.scoreboard;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Hands out the one {@link PlayerScoreboard} of each player.
 *
 */
public class ScoreboardManger {
    private static final ScoreboardManger instance = new ScoreboardManger();

    private final HashMap<Player, PlayerScoreboard> scoreboards;

    private ScoreboardManger() {
        scoreboards = new HashMap<>();
    }

    /**
     * Returns the one ScoreboardManger.
     *
     * @return the ScoreboardManger
     */
    public static ScoreboardManger getInstance() {
        return instance;
    }

    /**
     * Returns the PlayerScoreboard of a player, made at the first call.
     *
     * @param player
     *            the player whose PlayerScoreboard is returned
     * @return the PlayerScoreboard of that player
     */
    public PlayerScoreboard getScoreboard(Player player) {
        PlayerScoreboard scoreboard = scoreboards.get(player);
        if (scoreboard == null) {
            scoreboard = new PlayerScoreboard(player);
            scoreboards.put(player, scoreboard);
        }
        return scoreboard;
    }
}

/*
 * Runs the plug-in end to end on the in-memory CraftServer. Each test writes pvpstats.txt, and
 * config.yml if one is given, into a temporary folder, starts the server, joins players and moves
 * time on in seconds. It then compares what each player's sidebar shows. The tests cover the turns
 * between own stats and the shared top 5, the refresh after a death, the cleanup on quit and stop,
 * and temporary hiding.
 */
package de.welrilor.pvpstatsscoreboard;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.welrilor.scoreboard.PlayerScoreboard;
import de.welrilor.scoreboard.ScoreboardManger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_5_R2.CraftServer;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PVPStatsScoreboardTest {

    /**
     * The titles begin with the colour and bold codes, so equality checks have to include them.
     */
    private static final String STATS = ChatColor.GREEN.toString() + ChatColor.BOLD + "Stats";
    private static final String TOP5 = ChatColor.GREEN.toString() + ChatColor.BOLD + "Top 5";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CraftServer server;
    private PVPStatsScoreboard plugin;

    @Before
    public void setUp() throws IOException {
        // Six players, so that the top 5 has to leave one out: Dan, with 1 kill, falls below
        // Finn's 3.
        stats("Alice 12 3", "Bob 5 7", "Carol 9 1", "Dan 1 1", "Eve 2 2", "Finn 3 3");
    }

    private void stats(String... lines) throws IOException {
        Files.write(new File(folder.getRoot(), "pvpstats.txt").toPath(), asList(lines));
    }

    private void start(String config) throws Exception {
        if (config != null) {
            // This is the data folder that loadPlugin derives from plugins/ and the plug-in's
            // name. With a null config, saveDefaultConfig supplies the values.
            File file = new File(folder.getRoot(), "plugins/PVPStatsScoreboard/config.yml");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), config.getBytes("UTF-8"));
        }
        server = new CraftServer(folder.getRoot());
        plugin = (PVPStatsScoreboard) server.loadPlugin();
    }

    /**
     * Highest score first, with Dan (1) left out.
     */
    private static final List<String> TOP = asList(TOP5, "Alice: 12", "Carol: 9", "Bob: 5", "Finn: 3", "Eve: 2");

    @Test
    public void joinedPlayerSeesOwnStats() throws Exception {
        start(null);
        CraftPlayer alice = server.join("Alice");
        CraftPlayer zoe = server.join("Zoe");
        assertEquals(asList(STATS, "Kills: 12", "Deaths: 3"), server.getSidebar(alice));
        // Zoe has no line in the stats file, so both of her values are 0.
        assertEquals(asList(STATS, "Kills: 0", "Deaths: 0"), server.getSidebar(zoe));
    }

    @Test
    public void sidebarTakesTurns() throws Exception {
        start("displayOwnScore: true\ndisplayTop5: true\ndisplayTimeOwnScore: 10\ndisplayTimeTop5: 20\n");
        CraftPlayer alice = server.join("Alice");
        // After 9 of the 10 own-stats seconds the sidebar has not turned yet; one more second
        // reaches the turn.
        server.advance(9);
        assertEquals(STATS, server.getSidebar(alice).get(0));
        server.advance(1);
        assertEquals(TOP, server.getSidebar(alice));
        // The top 5 then stays for its 20 seconds: 19 seconds later it is still shown, and at 20
        // it hands back.
        server.advance(19);
        assertEquals(TOP5, server.getSidebar(alice).get(0));
        server.advance(1);
        assertEquals(STATS, server.getSidebar(alice).get(0));
    }

    @Test
    public void oneKindAloneDoesNotTurn() throws Exception {
        start("displayOwnScore: true\ndisplayTop5: false\ndisplayTimeOwnScore: 10\ndisplayTimeTop5: 10\n");
        CraftPlayer alice = server.join("Alice");
        // 25 seconds covers more than two 10-second turns, yet the sidebar never changes when only
        // one kind is switched on.
        server.advance(25);
        assertEquals(asList(STATS, "Kills: 12", "Deaths: 3"), server.getSidebar(alice));
        server.stop();

        start("displayOwnScore: false\ndisplayTop5: true\ndisplayTimeOwnScore: 10\ndisplayTimeTop5: 10\n");
        CraftPlayer bob = server.join("Bob");
        // With own stats off, the top 5 is there from the join, without waiting for a turn.
        assertEquals(TOP, server.getSidebar(bob));
        server.advance(25);
        assertEquals(TOP, server.getSidebar(bob));
    }

    @Test
    public void deathUpdatesKillerVictimAndTop5() throws Exception {
        start(null);
        CraftPlayer alice = server.join("Alice");
        // With the default config these 10 seconds turn Alice's sidebar to the top 5, so the death
        // below shows on it.
        server.advance(10);
        CraftPlayer dan = server.join("Dan");
        // The file is rewritten before the death, so the refresh reads Dan's new 14 kills and
        // Alice's 4 deaths.
        stats("Alice 12 4", "Bob 5 7", "Carol 9 1", "Dan 14 1", "Eve 2 2", "Finn 3 3");
        server.death(alice, dan);
        assertEquals(asList(STATS, "Kills: 14", "Deaths: 1"), server.getSidebar(dan));
        // Dan's 14 now leads and Eve's 2 drops out, so updateTop5 must have removed her entry.
        assertEquals(asList(TOP5, "Dan: 14", "Alice: 12", "Carol: 9", "Bob: 5", "Finn: 3"),
                server.getSidebar(alice));
        server.advance(10);
        // Alice's own stats come back with the new death counted.
        assertEquals(asList(STATS, "Kills: 12", "Deaths: 4"), server.getSidebar(alice));
    }

    @Test
    public void quitAndStopLeaveNothingBehind() throws Exception {
        start(null);
        CraftPlayer alice = server.join("Alice");
        CraftPlayer bob = server.join("Bob");
        // Task ids are read before anyone quits, because a quit takes the updater out of the map.
        int aliceTask = plugin.updaters.get(alice).taskId;
        int bobTask = plugin.updaters.get(bob).taskId;

        server.quit(alice);
        assertNoObjectives(alice, aliceTask);
        assertEquals(STATS, server.getSidebar(bob).get(0));
        server.stop();
        assertNoObjectives(bob, bobTask);
    }

    private void assertNoObjectives(CraftPlayer player, int taskId) {
        PlayerScoreboard scoreboard = ScoreboardManger.getInstance().getScoreboard(player);
        // ScoreboardManger still hands out a PlayerScoreboard for a player who has left, and
        // neither of the plug-in's objectives may remain on it.
        assertNull(scoreboard.getObjective("pvpstats"));
        assertNull(scoreboard.getObjective("pvpstatstop"));
        // The player must be back on the server's main scoreboard, and no turn may stay scheduled.
        assertSame(server.getMainScoreboard(), player.getScoreboard());
        assertFalse(server.isQueued(taskId));
    }

    @Test
    public void temporaryDisabledHidesSidebarAndStopsTurns() throws Exception {
        start(null);
        CraftPlayer alice = server.join("Alice");
        PVPStatsScoreboardUpdater updater = plugin.updaters.get(alice);
        updater.setTemporaryDisabled(true);
        assertEquals(Collections.emptyList(), server.getSidebar(alice));
        // While disabled, the sidebar stays empty even across 30 seconds of turns.
        server.advance(30);
        assertEquals(Collections.emptyList(), server.getSidebar(alice));

        updater.setTemporaryDisabled(false);
        // Re-enabling starts with own stats again, and the next turn still comes 10 seconds later.
        assertEquals(STATS, server.getSidebar(alice).get(0));
        server.advance(10);
        assertEquals(TOP, server.getSidebar(alice));
    }
}

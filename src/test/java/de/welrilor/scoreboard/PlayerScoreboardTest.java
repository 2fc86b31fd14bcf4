/*
 * Tests PlayerScoreboard through what CraftServer shows as each player's sidebar. One Objective
 * can sit on several players' scoreboards, and its score changes reach all of them. Adding the
 * first objective moves a player onto a scoreboard of their own, and removing the last gives the
 * former one back. When several objectives ask for the sidebar, the one with the highest priority
 * is shown. Each test joins new CraftPlayer objects, so the singleton ScoreboardManger gives them
 * new PlayerScoreboards.
 */
package de.welrilor.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.craftbukkit.v1_5_R2.CraftServer;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.Before;
import org.junit.Test;

public class PlayerScoreboardTest {

    private CraftServer server;
    private CraftPlayer alice;
    private CraftPlayer bob;

    @Before
    public void setUp() {
        // The folder is never read here, because these tests load no plug-in.
        server = new CraftServer(new File("."));
        alice = server.join("Alice");
        bob = server.join("Bob");
    }

    private List<String> sidebar(CraftPlayer player) {
        return server.getSidebar(player);
    }

    private static PlayerScoreboard scoreboard(CraftPlayer player) {
        return ScoreboardManger.getInstance().getScoreboard(player);
    }

    @Test
    public void objectiveIsSharedByPlayers() {
        // A score set before the objective is added must still show once it is added.
        Objective top = new Objective("top", "Top");
        top.updateScore("Carol", 4);
        Scoreboard former = alice.getScoreboard();
        assertTrue(scoreboard(alice).addObjective(top, ObjectiveDisplayPosition.SIDEBAR));
        assertTrue(scoreboard(bob).addObjective(top, ObjectiveDisplayPosition.SIDEBAR));
        // Adding the first objective moves each player onto a scoreboard of their own, not shared
        // with the other player.
        assertNotSame(former, alice.getScoreboard());
        assertNotSame(alice.getScoreboard(), bob.getScoreboard());
        assertEquals(Arrays.asList("Top", "Carol: 4"), sidebar(alice));

        top.updateScore("Dave", 7);
        // A null score removes the entry, so only Dave is left.
        top.updateScore("Carol", null);
        assertEquals(Arrays.asList("Top", "Dave: 7"), sidebar(alice));
        assertEquals(Arrays.asList("Top", "Dave: 7"), sidebar(bob));

        assertSame(top, scoreboard(alice).getObjective("top"));
        // A second objective named "top" is refused even though its display name differs.
        assertFalse(scoreboard(alice).addObjective(new Objective("top", "Other")));
        assertTrue(scoreboard(alice).removeObjective(top));
        // Removing the last objective puts Alice back on the scoreboard she had before, while Bob
        // still sees top.
        assertSame(former, alice.getScoreboard());
        assertNull(scoreboard(alice).getObjective("top"));
        assertEquals(Arrays.asList("Top", "Dave: 7"), sidebar(bob));
    }

    @Test
    public void removeScoreLeavesOtherObjectives() {
        Objective top = new Objective("top", "Top");
        Objective own = new Objective("own", "Own");
        // The third argument is the priority; both objectives use the same entry name, "Kills".
        scoreboard(alice).addObjective(top, ObjectiveDisplayPosition.SIDEBAR, 0);
        scoreboard(alice).addObjective(own, ObjectiveDisplayPosition.SIDEBAR, 1);
        top.updateScore("Kills", 3);
        own.updateScore("Kills", 5);
        top.removeScore("Kills");
        // Removing Kills from top must leave own's Kills of 5 in place, and own is what the
        // sidebar shows.
        assertEquals(Arrays.asList("Own", "Kills: 5"), sidebar(alice));
    }

    @Test
    public void removingByNameOrAllGivesFormerScoreboardBack() {
        Scoreboard former = alice.getScoreboard();
        scoreboard(alice).addObjective(new Objective("a", "A"));
        scoreboard(alice).addObjective(new Objective("b", "B"));
        assertTrue(scoreboard(alice).removeObjective("a"));
        // A second removal by the same name returns false, and Alice keeps her own scoreboard
        // while b is still on it.
        assertFalse(scoreboard(alice).removeObjective("a"));
        assertNotSame(former, alice.getScoreboard());
        assertTrue(scoreboard(alice).removeObjective("b"));
        assertSame(former, alice.getScoreboard());

        scoreboard(alice).addObjective(new Objective("a", "A"), ObjectiveDisplayPosition.SIDEBAR);
        scoreboard(alice).addObjective(new Objective("b", "B"));
        // removeAllObjectives gives the former scoreboard back in one step, whether or not an
        // objective was on the sidebar.
        scoreboard(alice).removeAllObjectives();
        assertSame(former, alice.getScoreboard());
        assertNull(scoreboard(alice).getObjective("b"));
    }

    @Test
    public void highestPriorityShowsAndHandsOn() {
        PlayerScoreboard s = scoreboard(alice);
        Objective low = new Objective("low", "Low");
        Objective high = new Objective("high", "High");
        s.addObjective(low, ObjectiveDisplayPosition.SIDEBAR, 1);
        s.addObjective(high, ObjectiveDisplayPosition.SIDEBAR, 2);
        // Only the objective with the higher priority, 2, takes the sidebar; the lower one is
        // added but not displayed.
        assertEquals(Collections.singletonList("High"), sidebar(alice));
        assertTrue(s.isDisplayed(high));
        assertFalse(s.isDisplayed(low));

        // Raising low to priority 3 takes the sidebar from high, and removing low hands it back.
        s.setObjectiveDisplay(low, ObjectiveDisplayPosition.SIDEBAR, 3);
        assertEquals(Collections.singletonList("Low"), sidebar(alice));
        s.removeObjective(low);
        assertEquals(Collections.singletonList("High"), sidebar(alice));

        // A hidden objective leaves the sidebar empty but still counts as displayed, so unhiding
        // shows it again without adding it again.
        high.setHidden(true);
        assertEquals(Collections.emptyList(), sidebar(alice));
        assertTrue(s.isDisplayed(high));
        high.setHidden(false);
        assertEquals(Collections.singletonList("High"), sidebar(alice));
        // A null position takes high off the sidebar.
        s.setObjectiveDisplay(high, null, 2);
        assertEquals(Collections.emptyList(), sidebar(alice));
    }

    @Test
    public void setObjectiveDisplayTakesThePosition() {
        PlayerScoreboard s = scoreboard(alice);
        Objective stats = new Objective("stats", "Stats");
        Objective top = new Objective("top", "Top");
        s.addObjective(stats, ObjectiveDisplayPosition.SIDEBAR);
        // Added with a null position, top is kept but shown nowhere.
        s.addObjective(top, null);
        assertEquals(Collections.singletonList("Stats"), sidebar(alice));

        // Moving an objective into the sidebar takes the place from the one there, which then
        // counts as not displayed.
        assertTrue(s.setObjectiveDisplay(top, ObjectiveDisplayPosition.SIDEBAR));
        assertEquals(Collections.singletonList("Top"), sidebar(alice));
        assertTrue(s.setObjectiveDisplay(stats, ObjectiveDisplayPosition.SIDEBAR));
        assertEquals(Collections.singletonList("Stats"), sidebar(alice));
        assertFalse(s.isDisplayed(top));

        s.setObjectiveDisplay(stats, null);
        assertEquals(Collections.emptyList(), sidebar(alice));
        // Returns false for an Objective instance that was never added, even though one named
        // "top" was.
        assertFalse(s.setObjectiveDisplay(new Objective("top", "Other"), ObjectiveDisplayPosition.SIDEBAR));
    }
}

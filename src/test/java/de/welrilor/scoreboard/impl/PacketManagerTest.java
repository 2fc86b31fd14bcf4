/*
 * Builds packets with each scoreboard packet manager and sends them to a CraftPlayer whose
 * connection records every packet, then reads the fields back. It covers the manager that
 * ScoreboardPacketManagerSelector picks, the ScoreboardPacketManager151 in the bukkit package and
 * the two dummy managers. Fields a to d are compared with the name, display name or entry, value
 * and mode that each create method was given.
 */
package de.welrilor.scoreboard.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welrilor.scoreboard.ObjectiveDisplayPosition;
import de.welrilor.scoreboard.bukkit.ObjectiveDisplay;

import java.util.List;

import net.minecraft.server.v1_5_R2.Packet;
import net.minecraft.server.v1_5_R2.Packet206SetScoreboardObjective;
import net.minecraft.server.v1_5_R2.Packet207SetScoreboardScore;
import net.minecraft.server.v1_5_R2.Packet208SetScoreboardDisplayObjective;

import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.junit.Test;

public class PacketManagerTest {

    /**
     * A CraftPlayer with no server and no scoreboard is enough, because only its connection's
     * packet list is read.
     */
    private final CraftPlayer player = new CraftPlayer(null, "Alice", null);
    /**
     * Packets are appended in send order, so each index names one send.
     */
    private final List<Packet> sent = player.getHandle().playerConnection.sent;

    private void assertObjective(int index, String name, String displayName, int mode) {
        Packet206SetScoreboardObjective packet = (Packet206SetScoreboardObjective) sent.get(index);
        assertEquals(name, packet.a);
        assertEquals(displayName, packet.b);
        // Mode 0 adds, 1 removes and 2 updates, as the three objective packets checked below show.
        assertEquals(mode, packet.c);
    }

    private void assertScore(int index, String entry, String objective, int value, int mode) {
        Packet207SetScoreboardScore packet = (Packet207SetScoreboardScore) sent.get(index);
        assertEquals(entry, packet.a);
        assertEquals(objective, packet.b);
        assertEquals(value, packet.c);
        assertEquals(mode, packet.d);
    }

    private void assertDisplay(int index, int slot, String objective) {
        Packet208SetScoreboardDisplayObjective packet = (Packet208SetScoreboardDisplayObjective) sent.get(index);
        assertEquals(slot, packet.a);
        assertEquals(objective, packet.b);
    }

    @Test
    public void selectorGivesThe151ManagerAndItsPacketsReachTheConnection() {
        ScoreboardPacketManager m = ScoreboardPacketManagerSelector.getScoreboardPacketManager();
        assertTrue(m instanceof ScoreboardPacketManager151);
        assertTrue(m.createPacketAddScoreboardObjective("top", "Top").send(player));
        assertTrue(m.createPacketRemoveScoreboardObjective("top").send(player));
        assertTrue(m.createPacketUpdateScoreboardObjective("top", "Top 5").send(player));
        assertTrue(m.createPacketAddScoreboardScore("top", "Bob", 7).send(player));
        // This manager removes a score by entry alone, so its packet carries an empty objective
        // name.
        assertTrue(m.createPacketRemoveScoreboardScore("Bob").send(player));
        assertTrue(m.createPacketSetScoreboardDisplayObjective("top", ObjectiveDisplayPosition.SIDEBAR).send(player));
        assertObjective(0, "top", "Top", 0);
        // A removal sends an empty display name.
        assertObjective(1, "top", "", 1);
        assertObjective(2, "top", "Top 5", 2);
        assertScore(3, "Bob", "top", 7, 0);
        assertScore(4, "Bob", "", 0, 1);
        // SIDEBAR is sent as slot 1.
        assertDisplay(5, 1, "top");
        assertEquals(6, sent.size());
    }

    @Test
    public void bukkit151PacketsReachTheConnection() {
        de.welrilor.scoreboard.bukkit.ScoreboardPacketManager m =
                new de.welrilor.scoreboard.bukkit.impl.ScoreboardPacketManager151();
        assertTrue(m.createPacketAddScoreboardObjective("top", "Top").send(player));
        assertTrue(m.createPacketRemoveScoreboardObjective("top").send(player));
        assertTrue(m.createPacketUpdateScoreboardObjective("top", "Top 5").send(player));
        assertTrue(m.createPacketAddScoreboardScore("top", "Bob", 7).send(player));
        // Unlike the selector's manager, this one takes the objective name for a removal and puts
        // it in the packet.
        assertTrue(m.createPacketRemoveScoreboardScore("top", "Bob").send(player));
        assertTrue(m.createPacketSetScoreboardDisplayObjective("top", ObjectiveDisplay.BELOW_NAME).send(player));
        assertObjective(0, "top", "Top", 0);
        assertObjective(1, "top", "", 1);
        assertObjective(2, "top", "Top 5", 2);
        assertScore(3, "Bob", "top", 7, 0);
        assertScore(4, "Bob", "top", 0, 1);
        // BELOW_NAME is sent as slot 2.
        assertDisplay(5, 2, "top");
    }

    @Test
    public void dummyPacketsSendNothing() {
        ScoreboardPacketManager m = new ScoreboardPacketManagerDummy();
        // send returns false when nothing reaches the connection, and the list stays empty.
        assertFalse(m.createPacketAddScoreboardObjective("top", "Top").send(player));
        assertFalse(m.createPacketSetScoreboardDisplayObjective("top", ObjectiveDisplayPosition.SIDEBAR).send(player));
        de.welrilor.scoreboard.bukkit.ScoreboardPacketManager b =
                new de.welrilor.scoreboard.bukkit.impl.ScoreboardPacketManagerDummy();
        assertFalse(b.createPacketAddScoreboardScore("top", "Bob", 7).send(player));
        assertEquals(0, sent.size());
    }
}

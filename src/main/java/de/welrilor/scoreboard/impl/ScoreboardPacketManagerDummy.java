/*
 * Implements every packet factory without sending anything. Each method ignores its arguments and
 * returns one shared packet whose send always returns false, so callers see each send as failed.
 */
package de.welrilor.scoreboard.impl;

import de.welrilor.scoreboard.ObjectiveDisplayPosition;

import org.bukkit.entity.Player;

public class ScoreboardPacketManagerDummy implements ScoreboardPacketManager {

    private static class DummySendablePacket implements SendablePacket {

        @Override
        public boolean send(Player p) {
            return false;
        }

    }

    /**
     * A single instance serves all calls because the packet holds no state; code comparing packets
     * by identity will find them all the same.
     */
    private static final DummySendablePacket PACKET = new DummySendablePacket();

    @Override
    public SendablePacket createPacketAddScoreboardObjective(String objectiveName, String displayName) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardObjective(String objectiveName) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketUpdateScoreboardObjective(String objectiveName, String displayName) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketAddScoreboardScore(String objectiveName, String entryText, int value) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardScore(String entryText) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketSetScoreboardDisplayObjective(String objectiveName, ObjectiveDisplayPosition position) {
        return PACKET;
    }


}

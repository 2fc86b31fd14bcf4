/*
 * Implements the packet factories without building or sending anything: every factory returns one
 * shared packet whose send only returns false, the same result ScoreboardPacketManager151 gives on
 * a failed send. Callers such as PlayerScoreboardUpdater ignore that result, so they run unchanged
 * while no player sees a scoreboard.
 */
package de.welrilor.scoreboard.bukkit.impl;

import de.welrilor.scoreboard.bukkit.ObjectiveDisplay;
import de.welrilor.scoreboard.bukkit.ScoreboardPacketManager;
import de.welrilor.scoreboard.bukkit.SendablePacket;

import org.bukkit.entity.Player;

public class ScoreboardPacketManagerDummy implements ScoreboardPacketManager {
    
    private static class DummySendablePacket implements SendablePacket {

        @Override
        public boolean send(Player p) {
            return false;
        }
    }
    
    /**
     * Sharing one instance works because the packet holds no state.
     */
    private static final DummySendablePacket PACKET = new DummySendablePacket();

    @Override
    public SendablePacket createPacketAddScoreboardObjective(String name, String displayName) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardObjective(String name) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketUpdateScoreboardObjective(String name, String displayName) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketAddScoreboardScore(String objective, String name, int value) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardScore(String objective, String name) {
        return PACKET;
    }

    @Override
    public SendablePacket createPacketSetScoreboardDisplayObjective(String objective, ObjectiveDisplay position) {
        return PACKET;
    }

}

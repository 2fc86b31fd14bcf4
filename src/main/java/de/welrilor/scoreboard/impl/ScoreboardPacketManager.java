/*
 * Declares factories that build scoreboard objective, score and display-slot packets as
 * SendablePacket objects, so callers can build a packet once and then send it to players through
 * whichever implementation they hold.
 */
package de.welrilor.scoreboard.impl;

import de.welrilor.scoreboard.ObjectiveDisplayPosition;

public interface ScoreboardPacketManager {

    public SendablePacket createPacketAddScoreboardObjective(String objectiveName, String displayName);

    public SendablePacket createPacketRemoveScoreboardObjective(String objectiveName);

    public SendablePacket createPacketUpdateScoreboardObjective(String objectiveName, String displayName);

    public SendablePacket createPacketAddScoreboardScore(String objectiveName, String entryText, int value);

    public SendablePacket createPacketRemoveScoreboardScore(String entryText);

    public SendablePacket createPacketSetScoreboardDisplayObjective(String objectiveName, ObjectiveDisplayPosition displayPosition);
}

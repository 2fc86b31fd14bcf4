/*
 * Declares factories for scoreboard packets: add, remove or update an objective, add or remove a
 * named score within an objective, and show an objective in a display slot. Each factory returns a
 * SendablePacket that is sent separately.
 */
package de.welrilor.scoreboard.bukkit;

public interface ScoreboardPacketManager {
    
    public abstract SendablePacket createPacketAddScoreboardObjective(String name, String displayName);
    
    public abstract SendablePacket createPacketRemoveScoreboardObjective(String name);
    
    public abstract SendablePacket createPacketUpdateScoreboardObjective(String name, String displayName);
    
    public abstract SendablePacket createPacketAddScoreboardScore(String objective, String name, int value);
    
    public abstract SendablePacket createPacketRemoveScoreboardScore(String objective, String name);
    
    public abstract SendablePacket createPacketSetScoreboardDisplayObjective(String objective, ObjectiveDisplay position);
    
}

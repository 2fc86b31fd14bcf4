/*
 * Builds scoreboard packets from the server's internal packet classes and writes them straight to
 * a player's connection. Each factory method fills one of three inner wrapper types. Objective
 * packets take a mode code of 0 for add, 1 for remove and 2 for update; score packets take 0 for
 * add and 1 for remove. Each wrapper builds its packet once in the constructor, so the same
 * instance can be sent to many players through send.
 */
package de.welrilor.scoreboard.impl;

import de.welrilor.scoreboard.ObjectiveDisplayPosition;

import net.minecraft.server.v1_5_R2.Packet206SetScoreboardObjective;
import net.minecraft.server.v1_5_R2.Packet207SetScoreboardScore;
import net.minecraft.server.v1_5_R2.Packet208SetScoreboardDisplayObjective;

import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ScoreboardPacketManager151 implements ScoreboardPacketManager {

    protected class SetScoreboardObjectivePacket implements SendablePacket {
        private final Packet206SetScoreboardObjective packet;

        public SetScoreboardObjectivePacket(String name, String displayName, int addRemoveUpdate) {
            packet = new Packet206SetScoreboardObjective();
            packet.a = name;
            packet.b = displayName;
            packet.c = addRemoveUpdate;
        }

        @Override
        public boolean send(Player p) {
            // The cast to CraftPlayer sits inside the try, so a Player that is not a CraftPlayer
            // is handled like any other exception from sending: it is printed and reported as
            // false rather than thrown. True means only that sendPacket returned normally.
            try {
                ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public SendablePacket createPacketAddScoreboardObjective(String objectiveName, String displayName) {
        return new SetScoreboardObjectivePacket(objectiveName, displayName, 0);
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardObjective(String objectiveName) {
        return new SetScoreboardObjectivePacket(objectiveName, "", 1);
    }

    @Override
    public SendablePacket createPacketUpdateScoreboardObjective(String objectiveName, String displayName) {
        return new SetScoreboardObjectivePacket(objectiveName, displayName, 2);
    }

    protected class SetScoreboardScorePacket implements SendablePacket {

        private final Packet207SetScoreboardScore packet;

        /**
         * Both names are Strings, so swapping scoreboardName and name at a call site still
         * compiles but sends the entry under the wrong objective; the entry name goes into the
         * packet before the objective name.
         */
        public SetScoreboardScorePacket(String scoreboardName, String name, int value, int addRemove) {
            packet = new Packet207SetScoreboardScore();
            packet.a = name;
            packet.b = scoreboardName;
            packet.c = value;
            packet.d = addRemove;
        }

        @Override
        public boolean send(Player p) {
            try {
                ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public SendablePacket createPacketAddScoreboardScore(String objectiveName, String entryText, int value) {
        return new SetScoreboardScorePacket(objectiveName, entryText, value, 0);
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardScore(String entryText) {
        return new SetScoreboardScorePacket("", entryText, 0, 1);
    }

    protected class SetScoreboardDisplayObjectivePacket implements SendablePacket {
        private final Packet208SetScoreboardDisplayObjective packet;

        public SetScoreboardDisplayObjectivePacket(String scoreboardName, ObjectiveDisplayPosition display) {
            packet = new Packet208SetScoreboardDisplayObjective();
            // The enum's ordinal is what gets sent, so reordering the ObjectiveDisplayPosition
            // constants changes the value on the wire. A null position throws NullPointerException
            // here, when the packet is created rather than when it is sent.
            packet.a = display.ordinal();
            packet.b = scoreboardName;
        }

        @Override
        public boolean send(Player p) {
            try {
                ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public SendablePacket createPacketSetScoreboardDisplayObjective(String objectiveName, ObjectiveDisplayPosition position) {
        return new SetScoreboardDisplayObjectivePacket(objectiveName, position);
    }

}

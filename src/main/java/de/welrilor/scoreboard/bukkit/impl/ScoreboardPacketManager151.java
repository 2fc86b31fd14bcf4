/*
 * Builds scoreboard packets of the v1_5_R2 server internals and sends them over a player's
 * connection. Each factory method wraps one packet, filled in at construction, in a small
 * SendablePacket. The add, remove and update objective factories pass modes 0, 1 and 2, and the
 * add and remove score factories pass 0 and 1. send casts the player to CraftPlayer and writes the
 * packet to its playerConnection.
 */
package de.welrilor.scoreboard.bukkit.impl;

import de.welrilor.scoreboard.bukkit.ObjectiveDisplay;
import de.welrilor.scoreboard.bukkit.ScoreboardPacketManager;
import de.welrilor.scoreboard.bukkit.SendablePacket;

import net.minecraft.server.v1_5_R2.Packet206SetScoreboardObjective;
import net.minecraft.server.v1_5_R2.Packet207SetScoreboardScore;
import net.minecraft.server.v1_5_R2.Packet208SetScoreboardDisplayObjective;

import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ScoreboardPacketManager151 implements ScoreboardPacketManager {

    /**
     * Shared by the add, remove and update factories; only the mode number differs.
     */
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
            // A player that is not a CraftPlayer, or any failure while sending, is printed and
            // reported as false instead of being thrown.
            try {
                ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Note the argument order here: the score's name goes into a and the objective name into b.
     */
    protected class SetScoreboardScorePacket implements SendablePacket {
        private final Packet207SetScoreboardScore packet;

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

    protected class SetScoreboardDisplayObjectivePacket implements SendablePacket {
        private final Packet208SetScoreboardDisplayObjective packet;

        public SetScoreboardDisplayObjectivePacket(String scoreboardName, ObjectiveDisplay display) {
            packet = new Packet208SetScoreboardDisplayObjective();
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

    /**
     * Each factory call builds a new wrapper and a new packet.
     */
    @Override
    public SendablePacket createPacketAddScoreboardObjective(String name, String displayName) {
        return new SetScoreboardObjectivePacket(name, displayName, 0);
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardObjective(String name) {
        return new SetScoreboardObjectivePacket(name, "", 1);
    }

    @Override
    public SendablePacket createPacketUpdateScoreboardObjective(String name, String displayName) {
        return new SetScoreboardObjectivePacket(name, displayName, 2);
    }

    @Override
    public SendablePacket createPacketAddScoreboardScore(String objective, String name, int value) {
        return new SetScoreboardScorePacket(objective, name, value, 0);
    }

    @Override
    public SendablePacket createPacketRemoveScoreboardScore(String objective, String name) {
        return new SetScoreboardScorePacket(objective, name, 0, 1);
    }

    /**
     * The position's ordinal becomes the slot number, so SIDEBAR sends 1.
     */
    @Override
    public SendablePacket createPacketSetScoreboardDisplayObjective(String objective, ObjectiveDisplay position) {
        return new SetScoreboardDisplayObjectivePacket(objective, position);
    }

}

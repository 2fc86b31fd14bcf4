// Stand-in for the v1_5_R2 server's packet that adds, removes or updates an objective.
package net.minecraft.server.v1_5_R2;

public class Packet206SetScoreboardObjective extends Packet {
    public String a;
    public String b;
    public int c;
}

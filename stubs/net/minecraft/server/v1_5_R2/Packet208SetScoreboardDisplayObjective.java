// Stand-in for the v1_5_R2 server's packet that shows an objective in a display slot.
package net.minecraft.server.v1_5_R2;

public class Packet208SetScoreboardDisplayObjective extends Packet {
    public int a;
    public String b;
}

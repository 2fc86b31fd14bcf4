// Stand-in for the v1_5_R2 server's packet that sets or removes a score.
package net.minecraft.server.v1_5_R2;

public class Packet207SetScoreboardScore extends Packet {
    public String a;
    public String b;
    public int c;
    public int d;
}

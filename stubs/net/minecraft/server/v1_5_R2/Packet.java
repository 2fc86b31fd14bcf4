// Stand-in for the v1_5_R2 server's Packet.
package net.minecraft.server.v1_5_R2;

public abstract class Packet {
}

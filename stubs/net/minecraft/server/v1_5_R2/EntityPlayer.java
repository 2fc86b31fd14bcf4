// Stand-in for the v1_5_R2 server's EntityPlayer: the player's connection.
package net.minecraft.server.v1_5_R2;

public class EntityPlayer {
    public PlayerConnection playerConnection = new PlayerConnection();
}

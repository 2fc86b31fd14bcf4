// Stand-in for the v1_5_R2 server's PlayerConnection: it keeps the packets that the player was sent.
package net.minecraft.server.v1_5_R2;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
    public final List<Packet> sent = new ArrayList<>();

    public void sendPacket(Packet packet) {
        sent.add(packet);
    }
}

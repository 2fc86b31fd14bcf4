// Stand-in for CraftBukkit's CraftPlayer: the stand-in server's player.
package org.bukkit.craftbukkit.v1_5_R2.entity;

import net.minecraft.server.v1_5_R2.EntityPlayer;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer implements Player {
    private final Server server;
    private final String name;
    private final EntityPlayer handle = new EntityPlayer();
    private Scoreboard scoreboard;
    private boolean online = true;
    private Player killer;

    public CraftPlayer(Server server, String name, Scoreboard scoreboard) {
        this.server = server;
        this.name = name;
        this.scoreboard = scoreboard;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        // A flag set by setOnline; CraftBukkit checks the server's player list instead.
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        // Any board, null too, is kept unchecked; CraftBukkit rejects a null board.
        this.scoreboard = scoreboard;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}

// Stand-in for Minecraft's ClientLevel: the integrated client's view of the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) { super(server.dimension()); this.server = server; }
    @Override public Entity getEntity(int id) { return server.getEntity(id); }
    @Override public long getGameTime() { return server.getGameTime(); }
}

// Stand-in for Minecraft's ServerPlayer: the server's player, with an op level and a game mode.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int permissionLevel;
    public boolean spectator;

    public ServerPlayer(ServerLevel level, UUID uuid) { super(level, uuid); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public boolean isSpectator() { return spectator; }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
}

// Stand-in for Minecraft's MinecraftServer: an integrated server with an overworld, a player list and commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/**
 * Holds one level only, the overworld; Minecraft's server builds a level for each dimension.
 */
public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
    private final PlayerList players = new PlayerList();

    public PlayerList getPlayerList() { return players; }
    public ServerLevel overworld() { return overworld; }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return overworld.dimension().equals(dimension) ? overworld : null; }
}

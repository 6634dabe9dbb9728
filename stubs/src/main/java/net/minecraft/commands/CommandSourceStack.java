// Stand-in for Minecraft's CommandSourceStack: a player running a command at an op level.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer player, int permissionLevel) {
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { player.displayClientMessage(message.get(), false); }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
}

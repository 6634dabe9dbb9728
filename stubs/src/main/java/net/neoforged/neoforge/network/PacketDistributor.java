// Stand-in for NeoForge's PacketDistributor: encodes a payload with its codec, decodes it on the other side and calls its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player client = Minecraft.getInstance().player;
        // Reaches only the local client with a matching UUID, while NeoForge sends over the
        // player's connection.
        if (client != null && client.getUUID().equals(player.getUUID())) deliver(payload, client, false);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // This requires an integrated server, while NeoForge sends to whichever server the client
        // is connected to.
        deliver(payload, minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID()), true);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec();
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        CustomPacketPayload decoded = codec.decode(buffer);
        if (buffer.readableBytes() > 0) throw new DecoderException(buffer.readableBytes() + " bytes left after reading " + payload.type().id());
        ((IPayloadHandler<CustomPacketPayload>) registration.handler()).handle(decoded, () -> receiver);
    }
}

/*
 * Defines the radar's two network payloads and their binary codecs: the client sends a Request
 * carrying its enabled state, a revision and a Filter, and the server answers with a Snapshot of
 * visible targets. Requests from a server player go to RadarServer.accept, while snapshots are
 * handed to whatever clientReceiver holds. Every write has a matching read in the same field
 * order, and collection counts and string lengths share caps on both sides, so encoding fails
 * where decoding would.
 */
package dev.aldelio.radar.net;

import dev.aldelio.radar.core.Filter;
import dev.aldelio.radar.core.Target;
import dev.aldelio.radar.server.RadarServer;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class RadarPackets {
    private RadarPackets() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Version "1" is the channel version; optional() lets connections proceed when the other
        // side lacks these payloads.
        var registrar = event.registrar("1").optional();
        registrar.playToServer(Request.TYPE, Request.CODEC, (payload, context) -> {
            // Only a server player sender is forwarded; any other context player is ignored.
            if (context.player() instanceof ServerPlayer player) RadarServer.accept(player, payload);
        });
        registrar.playToClient(Snapshot.TYPE, Snapshot.CODEC, (payload, context) -> clientReceiver.accept(payload));
    }

    /**
     * Defaults to discarding snapshots until something assigns a handler.
     */
    public static Consumer<Snapshot> clientReceiver = snapshot -> {};

    private static int count(RegistryFriendlyByteBuf b, int max) {
        // Rejects negative or oversized counts before any list is allocated with that capacity.
        int n = b.readVarInt();
        if (n < 0 || n > max) throw new DecoderException("Radar collection exceeds " + max);
        return n;
    }

    private static List<String> readStrings(RegistryFriendlyByteBuf b, int max, int len) {
        int n = count(b, max);
        List<String> list = new ArrayList<>(n);
        // readUtf with a length cap throws when a string exceeds len.
        for (int i = 0; i < n; i++) list.add(b.readUtf(len));
        return list;
    }

    private static void writeStrings(RegistryFriendlyByteBuf b, List<String> list, int max, int len) {
        // Mirrors count on the reading side, failing at the sender instead of producing a packet
        // the receiver would reject.
        if (list.size() > max) throw new IllegalArgumentException("Radar collection exceeds " + max);
        b.writeVarInt(list.size());
        for (String s : list) b.writeUtf(s, len);
    }

    public record Request(boolean enabled, int revision, Filter filter) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("aldelio_cobble_radar", "request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.of(
                (buffer, request) -> write(buffer, request), buffer -> read(buffer));
        public Type<Request> type() { return TYPE; }

        private static void write(RegistryFriendlyByteBuf b, Request p) {
            // Field order here is the wire format and must stay identical to read below.
            b.writeBoolean(p.enabled); b.writeVarInt(p.revision); Filter f = p.filter;
            b.writeVarInt(f.categories()); b.writeBoolean(f.shinyOnly()); b.writeBoolean(f.alphaOnly());
            b.writeBoolean(f.wildOnly()); b.writeBoolean(f.hideBattling()); b.writeVarInt(f.minLevel());
            b.writeVarInt(f.maxLevel()); b.writeVarInt(f.range()); writeStrings(b, f.species(), 64, 96);
            writeStrings(b, f.excluded(), 64, 96); b.writeUtf(f.type(), 32); writeStrings(b, f.aspects(), 8, 64);
        }

        private static Request read(RegistryFriendlyByteBuf b) {
            boolean enabled = b.readBoolean(); int revision = b.readVarInt();
            // Java evaluates arguments left to right, so these reads follow write's order. The
            // Filter constructor then masks categories, re-clamps levels and range, and sanitizes
            // the lists, normalizing whatever arrives.
            Filter f = new Filter(b.readVarInt(), b.readBoolean(), b.readBoolean(), b.readBoolean(), b.readBoolean(),
                    b.readVarInt(), b.readVarInt(), b.readVarInt(), readStrings(b, 64, 96), readStrings(b, 64, 96),
                    b.readUtf(32), readStrings(b, 8, 64));
            return new Request(enabled, revision, f);
        }
    }

    public record Snapshot(int revision, String dimension, String status, int maximumRange, int effectiveRange,
                           int interval, boolean allowOwned, int total, List<Target> targets) implements CustomPacketPayload {
        /**
         * Copies targets into an unmodifiable list, so later changes by the caller do not reach
         * the payload.
         */
        public Snapshot { targets = List.copyOf(targets); }
        public static final Type<Snapshot> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("aldelio_cobble_radar", "snapshot"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Snapshot> CODEC = StreamCodec.of(
                (buffer, snapshot) -> write(buffer, snapshot), buffer -> read(buffer));
        public Type<Snapshot> type() { return TYPE; }

        private static void write(RegistryFriendlyByteBuf b, Snapshot p) {
            b.writeVarInt(p.revision); b.writeUtf(p.dimension, 128); b.writeUtf(p.status, 32);
            b.writeVarInt(p.maximumRange); b.writeVarInt(p.effectiveRange); b.writeVarInt(p.interval);
            b.writeBoolean(p.allowOwned); b.writeVarInt(p.total);
            // 128 matches the cap that read enforces through count.
            if (p.targets.size() > 128) throw new IllegalArgumentException("Too many radar targets");
            b.writeVarInt(p.targets.size());
            for (Target t : p.targets) {
                // Per-target layout: identity, names, level, flags, state, position, then the
                // capped types and aspects lists.
                b.writeUUID(t.uuid()); b.writeVarInt(t.entityId()); b.writeUtf(t.species(), 96);
                b.writeUtf(t.translationKey(), 128); b.writeUtf(t.name(), 96); b.writeUtf(t.form(), 64);
                b.writeVarInt(t.level()); b.writeVarInt(t.flags()); b.writeBoolean(t.wild()); b.writeBoolean(t.battling());
                b.writeDouble(t.x()); b.writeDouble(t.y()); b.writeDouble(t.z());
                writeStrings(b, t.types(), 4, 32); writeStrings(b, t.aspects(), 32, 64);
            }
        }

        private static Snapshot read(RegistryFriendlyByteBuf b) {
            int revision = b.readVarInt(); String dim = b.readUtf(128); String status = b.readUtf(32);
            int max = b.readVarInt(), range = b.readVarInt(), interval = b.readVarInt();
            boolean owned = b.readBoolean(); int total = b.readVarInt(), n = count(b, 128);
            List<Target> targets = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                Target t = new Target(b.readUUID(), b.readVarInt(), b.readUtf(96), b.readUtf(128), b.readUtf(96),
                        b.readUtf(64), b.readVarInt(), b.readVarInt(), b.readBoolean(), b.readBoolean(),
                        b.readDouble(), b.readDouble(), b.readDouble(), readStrings(b, 4, 32), readStrings(b, 32, 64));
                // Non-finite coordinates fail the whole packet rather than being stored.
                if (!Double.isFinite(t.x()) || !Double.isFinite(t.y()) || !Double.isFinite(t.z()))
                    throw new DecoderException("Invalid radar position");
                targets.add(t);
            }
            // Ranges are held to 16 to 1024 and the interval to 10 to 200. total is raised to at
            // least the received count, so a total of 3 with 5 targets reads as 5.
            return new Snapshot(revision, dim, status, Math.clamp(max, 16, 1024), Math.clamp(range, 16, 1024),
                    Math.clamp(interval, 10, 200), owned, Math.max(total, n), targets);
        }
    }
}

/*
 * Builds targets, filters, snapshots and byte buffers directly and checks the results of single
 * calls, with no scripted game running. Two helpers fix most fields, so each case changes only
 * what it tests. The codec cases encode into and decode from plain Netty buffers, including
 * hand-built bytes. The adapter case wraps a shiny eevee and a mewtwo in entities on an overworld
 * level.
 */
package dev.aldelio.radar.core;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import dev.aldelio.radar.net.RadarPackets;
import dev.aldelio.radar.server.PokemonAdapter;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** The rules the radar's jobs rest on: filtering, selection, targeting, geometry, categories, codecs and the adapter. */
class RulesTest {
    /**
     * The id sets both the UUID and the entity id. Every target is level 10, water type, with the
     * alpha aspect and y and z at 0, so x alone sets its distance from the origin.
     */
    static Target target(int id, int flags, boolean wild, double x, String species) {
        return new Target(new UUID(0, id), id, species, "", "N", "normal", 10, flags, wild, false, x, 0, 0, List.of("water"), List.of("alpha"));
    }

    static Filter filter(int categories, List<String> species, List<String> excluded, String type, List<String> aspects) {
        // No shiny, alpha, wild or battle restriction applies, levels run from 1 to 1000, and the
        // range is 256.
        return new Filter(categories, false, false, false, false, 1, 1000, 256, species, excluded, type, aspects);
    }

    @Test
    void filterClampsAndMatches() {
        // Each field is out of range: the mask has extra bits, the maximum level is below the
        // minimum, the range is under 16, the species are messy duplicates and the type is
        // untrimmed.
        var clamped = new Filter(0xFFFF, false, false, false, false, 50, 10, 5, List.of(" Eevee!", "eevee"), List.of(), "Fire ", List.of());
        // The mask is cut to ALL and the maximum level is raised to the minimum, 50. The range
        // rises to 16, both species become one "eevee", and the type becomes "fire".
        assertEquals(List.of(Category.ALL, 50, 50, 16, List.of("eevee"), "fire"),
                List.of(clamped.categories(), clamped.minLevel(), clamped.maxLevel(), clamped.range(), clamped.species(), clamped.type()));
        var common = target(1, Category.COMMON.bit, true, 0, "cobblemon:eevee");
        assertFalse(filter(Category.RARE, List.of(), List.of(), "", List.of()).matches(common));
        assertTrue(filter(Category.RARE, List.of("eevee"), List.of(), "", List.of()).matches(common), "a species list replaces the categories");
        assertFalse(filter(Category.ALL, List.of(), List.of("eevee"), "", List.of()).matches(common), "exclusion without the namespace");
        assertFalse(filter(Category.ALL, List.of(), List.of(), "fire", List.of()).matches(common));
        // Every listed aspect is required; the target has only "alpha", so requiring "shiny" as
        // well fails.
        assertFalse(filter(Category.ALL, List.of(), List.of(), "", List.of("alpha", "shiny")).matches(common));
        // The helper target is wild, so this one uses wild = false to show that the defaults
        // reject it.
        assertFalse(Filter.defaults().matches(target(2, Category.COMMON.bit, false, 0, "x")), "wild only by default");
        assertFalse(new Filter(Category.ALL, true, false, false, false, 1, 1000, 256, List.of(), List.of(), "", List.of()).matches(common));
        // Tokens are lowercased and split on commas and spaces, and empty pieces are dropped.
        assertEquals(List.of("shiny", "alpha", "x"), Filter.tokens("Shiny, ALPHA  x,,"));
    }

    @Test
    void selectionCapsRangeDropsOwnedSortsAndCounts() {
        var near = target(3, 1, true, 5, "a");
        var tie = target(2, 1, true, -5, "a");
        var owned = target(1, 1, false, 1, "a");
        var far = target(4, 1, true, 40, "a");
        // Player at the origin, range cap 30, limit 1. far, at 40, is out of range and owned is
        // dropped. near and tie, both at distance 5, make a total of 2, and the single target kept
        // is tie.
        var result = Selection.select(List.of(far, near, owned, tie), filter(Category.ALL, List.of(), List.of(), "", List.of()), 0, 0, 0, 30, 1, false);
        assertEquals(List.of(tie), result.targets());
        assertEquals(2, result.total());
        // With range 64, limit 5 and the last flag set, all three count, including the owned one.
        assertEquals(3, Selection.select(List.of(far, near, owned), filter(Category.ALL, List.of(), List.of(), "", List.of()), 0, 0, 0, 64, 5, true).total());
    }

    @Test
    void targetingPrefersPriorityKeepsAndCycles() {
        var common = target(1, Category.COMMON.bit, true, 0, "a");
        var mythical = target(2, Category.MYTHICAL.bit, true, 0, "a");
        var legendary = target(3, Category.LEGENDARY.bit, true, 0, "a");
        var beast = target(4, Category.ULTRA_BEAST.bit, true, 0, "a");
        var all = List.of(common, mythical, legendary, beast);
        // The priority pool here holds only legendary and beast. mythical is not in it, because
        // next from beast wraps to legendary.
        assertEquals(legendary.uuid(), Targeting.choose(all, common.uuid(), true));
        assertEquals(common.uuid(), Targeting.choose(all, common.uuid(), false));
        // With no priority target present, the first of the whole list is chosen.
        assertEquals(common.uuid(), Targeting.choose(List.of(common, mythical), null, true), "no priority: the whole list");
        assertEquals(legendary.uuid(), Targeting.next(all, beast.uuid(), true), "wraps within the pool");
        assertEquals(mythical.uuid(), Targeting.next(all, common.uuid(), false));
        // An empty list gives null even when a selection existed.
        assertNull(Targeting.choose(List.of(), common.uuid(), true));
    }

    @Test
    void radarMathDirections() {
        assertTrue(RadarMath.bearing(0.1, 0.1, 0).sameColumn());
        var behind = RadarMath.bearing(0, -10, 0);
        assertEquals(1, behind.down(), 1e-9);
        assertEquals(0, behind.right(), 1e-9);
        // The arguments are dx and dz: +z is south, -x west, -z north and +x east.
        assertEquals(List.of("S", "W", "N", "E"), List.of(RadarMath.cardinal(0, 10), RadarMath.cardinal(-10, 0), RadarMath.cardinal(0, -10), RadarMath.cardinal(10, 0)));
        // A target 100 away on a range of 200 maps to 100 × 50 / 200 = 25 on a radius of 50. One
        // at 900 is held at the rim, 50.
        assertArrayEquals(new double[]{25, 0}, RadarMath.project(100, 0, 0, false, 50, 200), 1e-9);
        assertArrayEquals(new double[]{50, 0}, RadarMath.project(900, 0, 0, false, 50, 200), 1e-9);
    }

    @Test
    void categoryPrecedence() {
        // Shiny outranks legendary, mythical outranks paradox, and no flags at all means common.
        assertEquals(Category.SHINY, Category.primary(Category.LEGENDARY.bit | Category.SHINY.bit));
        assertEquals(Category.MYTHICAL, Category.primary(Category.PARADOX.bit | Category.MYTHICAL.bit));
        assertEquals(Category.COMMON, Category.primary(0));
    }

    static RegistryFriendlyByteBuf buffer() { return new RegistryFriendlyByteBuf(Unpooled.buffer()); }

    static RadarPackets.Snapshot snapshot(List<Target> targets) {
        // The total is given as 0, and decoding raises it to the number of targets delivered.
        return new RadarPackets.Snapshot(1, "minecraft:overworld", "ok", 256, 64, 20, false, 0, targets);
    }

    @Test
    void codecsRoundTripAndEnforceLimits() {
        var request = new RadarPackets.Request(true, 9, filter(Category.RARE, List.of("eevee"), List.of("a:b"), "fire", List.of("alpha")));
        var b = buffer();
        RadarPackets.Request.CODEC.encode(b, request);
        assertEquals(request, RadarPackets.Request.CODEC.decode(b));
        var s = buffer();
        RadarPackets.Snapshot.CODEC.encode(s, snapshot(List.of(target(1, 1, true, 3, "a"))));
        var decoded = RadarPackets.Snapshot.CODEC.decode(s);
        assertEquals(List.of(1, 3.0), List.of(decoded.total(), decoded.targets().getFirst().x()), "total is raised to the count delivered");
        var nan = buffer();
        RadarPackets.Snapshot.CODEC.encode(nan, snapshot(List.of(target(1, 1, true, Double.NaN, "a"))));
        // A NaN coordinate encodes without error but is refused on decode.
        assertThrows(DecoderException.class, () -> RadarPackets.Snapshot.CODEC.decode(nan));
        // Encoding fails with 129 targets and with a 97-character species string.
        assertThrows(IllegalArgumentException.class, () -> RadarPackets.Snapshot.CODEC.encode(buffer(), snapshot(Collections.nCopies(129, target(1, 1, true, 0, "a")))));
        assertThrows(EncoderException.class, () -> RadarPackets.Snapshot.CODEC.encode(buffer(), snapshot(List.of(target(1, 1, true, 0, "a".repeat(97))))));
        var forged = buffer();
        forged.writeBoolean(true);
        forged.writeVarInt(1);
        for (int i = 0; i < 8; i++) forged.writeVarInt(i < 5 ? 1 : 0);
        // The hand-built request ends with a count of 65 where decoding must fail.
        forged.writeVarInt(65);
        assertThrows(DecoderException.class, () -> RadarPackets.Request.CODEC.decode(forged));
    }

    @Test
    void adapterFlagsWildnessAndEligibility() {
        var level = new ServerLevel(Level.OVERWORLD);
        var shiny = new Pokemon(PokemonSpecies.getByName("eevee"), 5);
        shiny.shiny = true;
        var entity = new PokemonEntity(level, shiny);
        var t = PokemonAdapter.snapshot(entity);
        // A shiny common species carries both the common and the shiny bit.
        assertEquals(Category.COMMON.bit | Category.SHINY.bit, t.flags());
        assertEquals(List.of("cobblemon:eevee", "cobblemon.species.eevee.name", List.of("normal"), true),
                List.of(t.species(), t.translationKey(), t.types(), t.wild()));
        // Any tethering object makes the entity count as not wild.
        entity.tethering = new Object();
        assertFalse(PokemonAdapter.snapshot(entity).wild());
        assertEquals(Category.LEGENDARY.bit, PokemonAdapter.snapshot(new PokemonEntity(level, new Pokemon(PokemonSpecies.getByName("mewtwo"), 70))).flags());
        assertTrue(PokemonAdapter.eligible(entity));
        // An entity queued to despawn is no longer eligible.
        entity.queuedToDespawn = true;
        assertFalse(PokemonAdapter.eligible(entity));
    }
}

package dev.aldelio.radar.server;

import static org.junit.jupiter.api.Assertions.*;

import dev.aldelio.radar.client.RadarClient;
import dev.aldelio.radar.core.Category;
import dev.aldelio.radar.core.Filter;
import dev.aldelio.radar.net.RadarPackets;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Main;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server and network jobs, through the stand-in game with the mod loaded; the tests speak the protocol as the client. */
class ServerJobsTest {
    /**
     * Filled by the client receiver; scan and assertSilent clear it first, so only packets from
     * their own ticks are counted.
     */
    static final List<RadarPackets.Snapshot> received = new ArrayList<>();
    static Path policy;
    static String initial;

    @BeforeAll
    static void start() throws IOException {
        Path dir = Files.createTempDirectory("radar-server");
        // Set before Main.start because the policy file is read back from this directory.
        System.setProperty("gameDir", dir.toString());
        Main.start("dev.aldelio.radar.RadarMod");
        policy = dir.resolve("config/aldelio-cobble-radar-server.json");
        initial = Files.readString(policy);
        RadarClient.config.enabled = false; // the client sends no heartbeats of its own
        RadarPackets.clientReceiver = received::add;
    }

    @BeforeEach
    void reset() throws IOException {
        // received is cleared last, so nothing sent during the reset reaches the test.
        policy("{}");
        run("gamemode survival", "move 0 64 0");
        request(false, 0, Filter.defaults());
        received.clear();
    }

    /**
     * Captures System.out while the lines run and restores it in finally, even if one of them
     * throws.
     */
    static String run(String... lines) {
        var out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try { for (String line : lines) Main.run(line); } finally { System.setOut(old); }
        return out.toString();
    }

    /**
     * Reloads at op level 2 and then drops back to op 0; reloadNeedsOpLevelTwo writes the file
     * itself so it can reload at other levels.
     */
    static String policy(String json) throws IOException {
        Files.writeString(policy, json);
        return run("op 2", "/cobbleradar reload", "op 0");
    }

    static void request(boolean enabled, int revision, Filter filter) {
        PacketDistributor.sendToServer(new RadarPackets.Request(enabled, revision, filter));
    }

    /**
     * 20 ticks is the default scan interval, so exactly one snapshot is expected; getting none or
     * two fails the test.
     */
    static RadarPackets.Snapshot scan() {
        received.clear();
        run("tick 20");
        assertEquals(1, received.size());
        return received.getFirst();
    }

    @Test
    void modLoadsPayloadsAndServerListeners() {
        assertTrue(PayloadRegistrar.PAYLOADS.keySet().containsAll(List.of(RadarPackets.Request.TYPE.id(), RadarPackets.Snapshot.TYPE.id())));
        request(true, 3, Filter.defaults());
        assertEquals(3, scan().revision());
    }

    @Test
    void policyFileIsWrittenClampedAndKeptWhenBroken() throws IOException {
        assertTrue(initial.contains("\"maximumRange\": 256") && initial.contains("\"scanIntervalTicks\": 20"), initial);
        // Clamped on reload: range 2000 becomes 1024, interval 5 becomes 10 ticks and results 0
        // becomes 1.
        policy("{\"maximumRange\": 2000, \"scanIntervalTicks\": 5, \"maximumResults\": 0}");
        assertTrue(run("/cobbleradar status").contains("range=1024 | interval=10t | results=1"));
        // A file that fails to parse leaves the radar disabled but is not rewritten.
        assertTrue(policy("{broken").contains("enabled=false"));
        assertEquals("{broken", Files.readString(policy));
    }

    @Test
    void statusShowsThePolicy() {
        assertEquals("[chat] Cobble Radar 1.3.0 | enabled=true | range=256 | interval=20t | results=64", run("/cobbleradar status").strip());
    }

    @Test
    void reloadNeedsOpLevelTwo() throws IOException {
        Files.writeString(policy, "{\"maximumRange\": 100}");
        assertTrue(run("op 1", "/cobbleradar reload", "op 0").contains("[error] Unknown or incomplete command"));
        assertTrue(run("/cobbleradar status").contains("range=256"));
        assertTrue(run("op 2", "/cobbleradar reload", "op 0").contains("server policy reloaded"));
        assertTrue(run("/cobbleradar status").contains("range=100"));
    }

    @Test
    void subscribedPlayerGetsTheNearestMatchesWithinTheCappedRange() throws IOException {
        policy("{\"maximumRange\": 40, \"maximumResults\": 2}");
        run("move 1000 64 1000", "spawn eevee 5 1000 64 1010", "spawn eevee 5 1000 64 1005", "spawn pikachu 5 1030 64 1000",
                "spawn eevee 5 1000 64 1060", "spawn eevee 5 1003 64 1000 owned", "spawn mewtwo 70 1000 64 1020");
        var categories = new Filter(Category.COMMON.bit, false, false, false, false, 1, 1000, 256, List.of(), List.of(), "", List.of());
        request(true, 7, categories);
        // The player stands at 1000 64 1000 with a 40-block cap. The eevees at 5 and 10 and the
        // pikachu at 30 are the three counted matches. The eevee at 60 is out of range, the owned
        // eevee and the mewtwo are left out, and maximumResults 2 keeps the nearest two.
        var snapshot = scan();
        assertEquals("ok", snapshot.status());
        assertEquals(List.of(5.0, 10.0), snapshot.targets().stream().map(t -> Math.sqrt(t.distanceSquared(1000, 64, 1000))).toList());
        assertEquals(3, snapshot.total());
        assertEquals(40, snapshot.effectiveRange());
        assertEquals("minecraft:overworld", snapshot.dimension());
    }

    @Test
    void deniedPlayersGetOnlyTheirStatus() throws IOException {
        run("spawn eevee 5 2 64 2");
        request(true, 1, Filter.defaults());
        run("gamemode spectator");
        assertEquals("spectator", scan().status());
        run("gamemode survival");
        policy("{\"operatorsOnly\": true}");
        assertEquals("operators", scan().status());
        run("op 2");
        assertEquals("ok", scan().status());
        policy("{\"enabled\": false}");
        var disabled = scan();
        assertEquals("disabled", disabled.status());
        assertTrue(disabled.targets().isEmpty());
    }

    @Test
    void subscriptionsEndOnDisableLogoutAndSilence() {
        request(true, 1, Filter.defaults());
        scan();
        request(false, 1, Filter.defaults());
        assertSilent();
        request(true, 2, Filter.defaults());
        scan();
        run("logout", "login");
        assertSilent();
        request(true, 3, Filter.defaults());
        // Without client heartbeats the subscription still yields snapshots within 280 ticks, then
        // none in the next 40, so it lapses on its own.
        run("tick 280");
        assertFalse(received.isEmpty());
        run("tick 40");
        assertSilent();
    }

    static void assertSilent() {
        received.clear();
        run("tick 40");
        assertTrue(received.isEmpty());
    }

    @Test
    void filterChangeWithinFiveTicksIsIgnored() {
        var shiny = new Filter(Category.ALL, true, false, true, false, 1, 1000, 256, List.of(), List.of(), "", List.of());
        request(true, 1, Filter.defaults());
        run("tick 2");
        // Sent two ticks after revision 1, so the next scan still reports 1; the same request sent
        // again later is taken.
        request(true, 2, shiny);
        assertEquals(1, scan().revision());
        request(true, 2, shiny);
        assertEquals(2, scan().revision());
    }
}

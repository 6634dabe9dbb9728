/*
 * Runs the client end to end in a scripted game driven by text commands such as move, spawn, tick,
 * key, click, drag and scroll. The tests check config fields, the texts the HUD draws, and the
 * printed chat and sound lines. Helpers find widgets by the start of their label, scroll them into
 * view, click their centre and capture standard output. The game starts once for the whole class
 * in a temporary directory. Before each test the client logs out and back in with a fresh default
 * config.
 */
package dev.aldelio.radar.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import dev.aldelio.radar.core.Category;
import dev.aldelio.radar.core.Filter;
import dev.aldelio.radar.core.Target;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the mod's client through the stand-in game; each test works in its own area far from the others. */
class ClientJobsTest {
    /**
     * Labels are built from "radar." translation keys, so the assertions follow the language
     * strings rather than fixed text.
     */
    static String tr(String k, Object... a) { return Component.translatable("radar." + k, a).getString(); }
    /**
     * A toggle's label carries the setting's current state, so clicking tg(name, false) turns the
     * setting on.
     */
    static String tg(String k, boolean on) { return tr("toggle", tr(k), tr(on ? "on" : "off")); }
    static ClientConfig c() { return RadarClient.config; }
    static Screen screen() { return Minecraft.getInstance().screen; }
    static void run(String... lines) { for (String l : lines) Main.run(l); }
    static List<String> texts() { return Main.render().texts; }
    static String species() { return RadarClient.target().species(); }
    /**
     * A tick follows each key press because the client consumes key clicks only in its tick
     * handler.
     */
    static void key(String k) { run("key key.aldelio_cobble_radar." + k, "tick"); }
    static void open() { key("open"); assertInstanceOf(RadarScreen.class, screen()); }
    /**
     * Standard output is swapped for a buffer only while the commands run, and the finally block
     * restores it even if a command throws.
     */
    static String out(String... lines) {
        PrintStream old = System.out;
        var b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true, UTF_8));
        try { run(lines); } finally { System.setOut(old); }
        return b.toString(UTF_8);
    }
    /**
     * The limit of -1 keeps trailing empty pieces, so a match at the very end still counts. For
     * example, "a[chat]" splits into 2 pieces, which is 1 match.
     */
    static int count(String s, String part) { return s.split(java.util.regex.Pattern.quote(part), -1).length - 1; }
    /**
     * The first child whose label starts with the text wins, so a slider can be found by its value
     * label with an empty value.
     */
    static AbstractWidget w(String text) {
        return screen().children().stream().filter(w -> w.getMessage().getString().startsWith(text)).findFirst()
            .orElseThrow(() -> new AssertionError("No widget " + text));
    }
    /** Scrolls the widget into view, then clicks its centre. */
    static void click(String text) {
        AbstractWidget w = w(text);
        // Scrolls at point 200,100 for at most 40 steps: upward while the widget sits above y 68,
        // downward otherwise, until it becomes visible.
        for (int i = 0; !w.visible && i < 40; i++) run("scroll 200 100 " + (w.getY() < 68 ? 1 : -1));
        run("click " + (w.getX() + w.getWidth() / 2) + " " + (w.getY() + w.getHeight() / 2));
    }
    static void type(String box, String text) {
        click(box);
        // After the click focuses the box, one backspace is sent for each character it held, which
        // empties it before typing.
        for (int i = ((EditBox) w(box)).getValue().length(); i > 0; i--) run("backspace");
        run("type " + text);
    }

    @BeforeAll static void start() throws Exception {
        // A fresh temporary game directory keeps this run's config file apart from any earlier
        // run.
        System.setProperty("gameDir", Files.createTempDirectory("radar").toString());
        Main.start("dev.aldelio.radar.RadarMod");
    }

    /** Rejoins with a default config: the client's request (and its 100-tick heartbeat) restarts at the login. */
    @BeforeEach void rejoin() {
        // The tick after logout lets the client's tick handler see no player and clear its
        // snapshot, selection, announced set and tick counter.
        run("logout", "tick");
        // The default config is installed before login, so the first request after login carries
        // the default filter.
        RadarClient.config = new ClientConfig();
        run("login", "tick 5");
    }

    @Test void hudShowsTargetOrStatusAndMoves() {
        run("move 10000 64 0", "spawn snorlax 33 10010 64 0", "tick 20");
        assertEquals("cobblemon:snorlax", species());
        // The target is 10 blocks east at the same height, so the HUD reads 10 m with ΔY 0.
        assertTrue(texts().containsAll(List.of("COBBLE RADAR", "Lv. 33", "Snorlax", "10 m", "ΔY 0", tr("normal_form"), "X 10010   Y 64   Z 0")));
        run("move 10010 60 0");
        // No tick is needed here, because the HUD reads the player's new spot directly. The player
        // is now 4 blocks straight below the target, which gives above, 4 m and ΔY +4.
        assertTrue(texts().containsAll(List.of(tr("direction.above"), "4 m", "ΔY +4")));
        run("move 10500 64 0", "tick 20");
        // At 500 blocks the target is beyond the 256 range, so after the next snapshots nothing is
        // selected.
        assertNull(RadarClient.target());
        assertTrue(String.join(" ", texts()).contains(tr("no_targets")));
        var b = RadarHud.bounds();
        // With the default hudX of 1 the right edge sits 4px inside a screen 427 wide: 4 + (427 -
        // w - 8) + w = 423.
        assertEquals(423, b.x() + b.width());
        c().hudX = 0; c().hudY = 1; c().scale = 0.55;
        b = RadarHud.bounds();
        // At scale 0.55 the panel is 116 wide. hudX 0 puts its left edge at 4, and hudY 1 puts its
        // bottom at 240 - 4 = 236.
        assertEquals(List.of(4, 236, 116), List.of(b.x(), b.y() + b.height(), b.width()));
    }

    @Test void automaticTargetPrefersPriorityAndNextCycles() {
        run("move 20000 64 0", "spawn pikachu 5 20005 64 0", "spawn eevee 5 20008 64 0", "spawn rayquaza 60 20050 64 0",
            "spawn nihilego 60 20060 64 0", "tick 20");
        List<String> seen = new ArrayList<>(List.of(species()));
        for (int i = 0; i < 2; i++) { key("next"); seen.add(species()); }
        c().automaticTarget = false;
        for (int i = 0; i < 3; i++) { key("next"); seen.add(species()); }
        // The first 10 characters, "cobblemon:", are dropped. With automatic targeting on, the
        // choice starts on rayquaza and next alternates between the two priority targets. With it
        // off, next moves from nihilego and wraps to pikachu, then eevee.
        assertEquals(List.of("rayquaza", "nihilego", "rayquaza", "nihilego", "pikachu", "eevee"),
            seen.stream().map(s -> s.substring(10)).toList());
    }

    @Test void rareTargetIsAnnouncedOnceWithSoundWhenOn() {
        // Two rounds of 20 ticks bring several snapshots, yet mewtwo is announced only once, 20 m
        // to the east. Pikachu is not a priority target, so it gets no message.
        String o = out("move 30000 64 0", "spawn pikachu 5 30003 64 0", "spawn mewtwo 70 30020 64 0", "tick 20", "tick 20");
        assertEquals(1, count(o, "[chat]"));
        assertEquals(1, count(o, "[chat] " + tr("notify_message", "Mewtwo", 20, "E")));
        assertEquals(1, count(o, "[sound]"));
        c().sound = false;
        // Buzzwole is 25 blocks along +z, so it is reported as south. Turning sound off removes
        // only the sound and keeps the chat line.
        o = out("spawn buzzwole 50 30000 64 25", "tick 20");
        assertEquals(1, count(o, "[chat]"));
        assertTrue(o.contains("[chat] " + tr("notify_message", "Buzzwole", 25, "S")), o);
        assertFalse(o.contains("[sound]"));
    }

    @Test void filtersTabEditsPresetsAndSendsFilter() throws Exception {
        run("move 40000 64 0", "spawn pikachu 20 40005 64 0", "spawn mewtwo 70 40010 64 0", "tick 20");
        assertEquals(2, RadarClient.snapshot.targets().size());
        open();
        click(tr("preset.rare"));
        assertEquals(Category.RARE, c().categories);
        click(tr("category.common"));
        assertEquals(Category.ALL, c().categories);
        click(tr("category.common"));
        assertEquals(Category.RARE, c().categories);
        click(tg("shiny_only", false));
        assertTrue(c().shinyOnly);
        click(tg("shiny_only", true));
        assertFalse(c().shinyOnly);
        // The range slider is clicked at its centre; the test only requires a new value in steps
        // of 16.
        click(tr("value", tr("range"), ""));
        assertTrue(c().range != 256 && c().range % 16 == 0, "range " + c().range);
        type(tr("level_min"), "30");
        type(tr("type"), "psychic");
        assertEquals(List.of(30, "psychic"), List.of(c().minLevel, c().type));
        type(tr("preset_name"), "mine");
        click(tr("save"));
        // These 11 extra presets plus "mine" make 12, so saving "extra" is refused.
        for (int i = 1; i < 12; i++) c().presets.put("x" + i, Filter.defaults());
        type(tr("preset_name"), "extra");
        click(tr("save"));
        assertEquals(12, c().presets.size());
        assertFalse(c().presets.containsKey("extra"));
        click(tr("preset.all"));
        // The "all" preset restores the defaults, which include a minimum level of 1 and an empty
        // type.
        assertEquals(List.of(Category.ALL, 1, ""), List.of(c().categories, c().minLevel, c().type));
        click("mine");
        assertEquals(List.of(Category.RARE, 30, "psychic"), List.of(c().categories, c().minLevel, c().type));
        click(tr("delete"));
        assertFalse(c().presets.containsKey("mine"));
        click(tr("done"));
        assertNull(screen());
        assertTrue(Files.readString(ClientConfig.path()).contains("\"type\": \"psychic\""));
        run("tick 20");
        // Once the saved filter reaches the server, only mewtwo passes: the rare categories, level
        // 30 or more and the psychic type.
        assertEquals(List.of("cobblemon:mewtwo"), RadarClient.snapshot.targets().stream().map(Target::species).toList());
    }

    @Test void speciesTabSearchesSelectsAndExcludes() {
        open();
        click(tr("tab.species"));
        type(tr("search"), "char");
        // Species rows read "+  Name  ·  id", and a chosen species shows "✓" instead of "+".
        assertEquals(List.of("+  Charmander  ·  cobblemon:charmander"), screen().children().stream()
            .map(w -> w.getMessage().getString()).filter(s -> s.matches("[+✓]  .*")).toList());
        click("+  Charmander");
        assertEquals(List.of("cobblemon:charmander"), c().species);
        click("✓  Charmander");
        assertEquals(List.of(), c().species);
        click("+  Charmander");
        click(tr("clear"));
        assertEquals(List.of(), c().species);
        // The excluded box splits its text on commas into the list.
        type(tr("excluded"), "zubat, geodude");
        assertEquals(List.of("zubat", "geodude"), c().excluded);
    }

    @Test void hudTabScalesTogglesMovesAndResets() {
        open();
        click(tr("tab.hud"));
        click(tr("value", tr("scale"), ""));
        // One click at the scale slider's centre gives about 1.17.
        assertEquals(1.17, c().scale, 0.01);
        click(tg("coordinates", true));
        assertFalse(c().coordinates);
        click(tr("move"));
        assertInstanceOf(MoveHudScreen.class, screen());
        var b = RadarHud.bounds(true);
        int x = b.x() + 20, y = b.y() + 20;
        run("drag " + x + " " + y + " " + (x - 100) + " " + (y + 40));
        var n = RadarHud.bounds(true);
        // The panel moves by exactly the pointer's travel because the grab offset is kept during
        // the drag.
        assertEquals(List.of(b.x() - 100, b.y() + 40), List.of(n.x(), n.y()));
        // Escape goes through onClose back to the radar screen that opened the move screen.
        run("escape");
        assertInstanceOf(RadarScreen.class, screen());
        click(tr("reset_position"));
        assertEquals(List.of(1.0, 0.08, 0.85), List.of(c().hudX, c().hudY, c().scale));
    }

    @Test void serverTabShowsPolicyAndMods() {
        run("tick 20");
        open();
        click(tr("tab.server"));
        List<String> t = new ArrayList<>(texts());
        // One scroll down reveals the rest of the tab, and texts from both views are combined
        // before checking.
        run("scroll 200 100 -1");
        t.addAll(texts());
        assertTrue(t.containsAll(List.of(tr("server_range", 256), tr("server_interval", 20),
            tr("server_owned", tr("off")), tr("server_dimension", "minecraft:overworld"), "✓  cobblemon")), t.toString());
    }

    @Test void disableStopsSnapshotsAndHudUntilEnabled() {
        open();
        click(tr("disable"));
        assertFalse(c().enabled);
        click(tr("done"));
        // The snapshot is cleared by hand; staying null for 40 ticks shows that no new snapshot
        // arrived while the radar was off.
        RadarClient.snapshot = null;
        run("tick 40");
        assertNull(RadarClient.snapshot);
        assertFalse(texts().contains("COBBLE RADAR"));
        open();
        click(tr("enable"));
        click(tr("done"));
        run("tick 20");
        assertNotNull(RadarClient.snapshot);
        assertTrue(texts().contains("COBBLE RADAR"));
    }

    @Test void configSurvivesRestart() {
        open();
        click(tr("preset.rare"));
        click(tg("wild_only", true));
        run("escape");
        // load reads the file again, so these values must have been saved by the clicks.
        var l = ClientConfig.load();
        assertEquals(List.of(Category.RARE, false), List.of(l.categories, l.wildOnly));
    }

    @Test void brokenConfigGivesDefaultsAndIsKept() throws Exception {
        Files.writeString(ClientConfig.path(), "{\"range\": ");
        // Truncated JSON makes load fall back to the default filter.
        assertEquals(Filter.defaults(), ClientConfig.load().filter());
        // The broken file is left exactly as it was written.
        assertEquals("{\"range\": ", Files.readString(ClientConfig.path()));
    }

    @Test void statusWords() {
        RadarClient.snapshot = null;
        assertEquals("waiting", RadarClient.status());
        c().enabled = false;
        assertEquals("paused", RadarClient.status());
        c().enabled = true;
        // In spectator mode the status word comes from the server's snapshot.
        run("gamemode spectator", "tick 20");
        assertEquals("spectator", RadarClient.status());
        assertTrue(String.join(" ", texts()).contains(tr("status.spectator")));
        run("gamemode survival", "tick 20");
        assertEquals("ok", RadarClient.status());
    }

    @Test void positionFallsBackToSnapshotWhenEntityIsGone() {
        run("move 50000 64 0", "spawn abra 9 50003 64 4", "tick 20");
        Target t = RadarClient.target();
        var e = Minecraft.getInstance().level.getEntity(t.entityId());
        e.setPos(50006, 64, 8);
        // The live entity's moved position wins over the snapshot's.
        assertArrayEquals(new double[] {50006, 64, 8}, RadarClient.position(t));
        e.discard();
        // Once the entity is discarded, the snapshot's coordinates are used.
        assertArrayEquals(new double[] {50003, 64, 4}, RadarClient.position(t));
    }
}

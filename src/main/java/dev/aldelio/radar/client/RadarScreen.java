/*
 * Builds a scrollable, tabbed settings screen over the radar client configuration. Four tab
 * buttons pick which builder (filters, species, HUD or server status) fills the content area, and
 * every rebuild goes through init(), which clears all widgets and lists first. Content widgets are
 * registered through put() with their unscrolled y, and text rows through label(), so reposition()
 * and render() can shift both by the shared scroll offset and hide whatever falls outside the area
 * between top and bottom. Edits write straight into the shared config object, and onClose()
 * reports the change before returning to the parent screen.
 */
package dev.aldelio.radar.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import dev.aldelio.radar.core.Category;
import dev.aldelio.radar.core.Filter;
import dev.aldelio.radar.net.RadarPackets;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;

public final class RadarScreen extends Screen {
    /**
     * Pairs a content widget with its unscrolled y, so reposition() can recompute its screen y as
     * y minus scroll.
     */
    private record Placed(AbstractWidget widget, int y) {
    }

    /**
     * A text row drawn in render() rather than as a widget; y is unscrolled screen space and color
     * is ARGB.
     */
    private record Label(Component text, int x, int y, int color) {
    }

    private final Screen parent;
    private final List<Placed> placed = new ArrayList<>();
    private final List<Label> labels = new ArrayList<>();
    private final List<Button> speciesButtons = new ArrayList<>();
    /**
     * tab, scroll, query, page and presetName survive each init() rebuild because init() never
     * resets them. This keeps the search text and a typed preset name when a button rebuilds the
     * screen; only a tab click zeroes scroll.
     */
    private int tab;
    /**
     * top is fixed at 68, below the tab row drawn at y 38; left, bottom and panelWidth are
     * recomputed from the window size in init().
     */
    private int left, top = 68, bottom, panelWidth;
    private int scroll, contentHeight;
    private String query = "";
    private int page;
    /**
     * Species matching the current query, sorted by translated name; the species row buttons index
     * it as page * 10 + row.
     */
    private List<Species> matching = List.of();
    private String presetName = "";
    /**
     * selectedCount and pager are display-only buttons, kept so refreshSpecies() can update their
     * text without a rebuild.
     */
    private Button selectedCount;
    private Button pager;

    private ClientConfig config() {
        return RadarClient.config;
    }

    private static Component tr(String key, Object... args) {
        return Component.translatable("radar." + key, args);
    }

    public RadarScreen(Screen parent) {
        super(tr("title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Starting from empty lists matters because each button action calls init() again, and
        // leftover Placed or Label entries would keep old widgets in the scroll layout.
        clearWidgets();
        placed.clear();
        labels.clear();
        speciesButtons.clear();

        // The panel is at most 520 wide and keeps 12 px margins on each side. The content area
        // ends 38 px above the bottom, leaving room for the footer buttons at height - 28.
        panelWidth = Math.min(520, width - 24);
        left = (width - panelWidth) / 2;
        bottom = height - 38;

        int gap = 3;
        // Four tabs share the width with three 3 px gaps; with panelWidth 520, each tab is (520 -
        // 9) / 4 = 127 px.
        int tabWidth = (panelWidth - gap * 3) / 4;
        String[] tabs = {"filters", "species", "hud", "server"};
        for (int index = 0; index < tabs.length; index++) {
            // Copy of the loop index for the lambda. The click selects the tab, resets scroll and
            // rebuilds, and the current tab's button is disabled to mark it.
            int value = index;
            var button = addRenderableWidget(new RadarButton(tr("tab." + tabs[index]),
                left + index * (tabWidth + gap), 38, tabWidth, b -> {
                    tab = value;
                    scroll = 0;
                    init();
                }));
            button.tabStyle = true;
            button.active = tab != index;
        }
        // Any tab value other than 1 to 3 falls back to the filters page.
        switch (tab) {
            case 1 -> species();
            case 2 -> hud();
            case 3 -> server();
            default -> filters();
        }
        addRenderableWidget(new RadarButton(tr("done"), left + panelWidth - 100, height - 28, 100, b -> onClose()));
        addRenderableWidget(new RadarButton(tr(config().enabled ? "disable" : "enable"), left, height - 28,
            Math.min(160, panelWidth - 110), b -> {
                config().enabled = !config().enabled;
                init();
            }));
        // Runs after the tab builder has set contentHeight, so the scroll clamp uses this tab's
        // height.
        reposition();
    }

    /**
     * Records the widget with the absolute y it was created at before registering it, so it takes
     * part in scrolling.
     */
    private <T extends AbstractWidget> T put(T widget, int y) {
        placed.add(new Placed(widget, y));
        return addRenderableWidget(widget);
    }

    private void label(String key, int x, int y, Object... args) {
        // x and y are relative to the content origin, and the arguments are passed into the
        // translation.
        labels.add(new Label(tr(key, args), left + x, top + y, 0xFFB0B7B2));
    }

    private Button button(Component text, int x, int y, int width, Consumer<Button> action) {
        // Content buttons are placed relative to left and top and registered for scrolling.
        return put(new RadarButton(text, left + x, top + y, width, action::accept), top + y);
    }

    private Button toggle(String key, int x, int y, int width, BooleanSupplier getter,
                          Consumer<Boolean> setter) {
        // The getter is read again after the setter, so the label and selected state show what the
        // config actually holds.
        Button result = button(toggleLabel(key, getter.getAsBoolean()), x, y, width, button -> {
            setter.accept(!getter.getAsBoolean());
            button.setMessage(toggleLabel(key, getter.getAsBoolean()));
            ((RadarButton) button).selected = getter.getAsBoolean();
        });
        ((RadarButton) result).selected = getter.getAsBoolean();
        return result;
    }

    private Component toggleLabel(String key, boolean value) {
        return tr("toggle", tr(key), tr(value ? "on" : "off"));
    }

    private EditBox edit(String key, String value, int x, int y, int width, int max,
                         Consumer<String> changed) {
        var box = new EditBox(font, left + x, top + y, width, 20, tr(key));
        box.setMaxLength(max);
        box.setValue(value);
        box.setHint(tr(key));
        box.setResponder(changed);
        box.setTextColor(0xFFF4F3EB);
        box.setTooltip(Tooltip.create(tr(key)));
        return put(box, top + y);
    }

    private void slider(String key, int x, int y, int width, double value, double minimum, double maximum,
                        boolean percent, DoubleConsumer changed) {
        // Percent sliders label the value times 100, so a scale of 0.85 reads 85%; other sliders
        // show the rounded value.
        put(new ValueSlider(left + x, top + y, width, value, minimum, maximum,
            actual -> tr("value", tr(key), percent ? Math.round(actual * 100) + "%"
                : Long.toString(Math.round(actual))), changed), top + y);
    }

    private void filters() {
        // Three preset buttons share the width with two 4 px gaps; half is one of two columns
        // split by a 6 px gap.
        int preset = (panelWidth - 8) / 3;
        int half = (panelWidth - 6) / 2;
        button(tr("preset.all"), 0, 0, preset, b -> {
            // Each preset first restores Filter.defaults() and then narrows one setting. It then
            // rebuilds so every control reflects the new values.
            config().apply(Filter.defaults());
            init();
        });
        button(tr("preset.rare"), preset + 4, 0, preset, b -> {
            config().apply(Filter.defaults());
            config().categories = Category.RARE;
            init();
        });
        button(tr("preset.shiny"), 2 * (preset + 4), 0, preset, b -> {
            config().apply(Filter.defaults());
            config().shinyOnly = true;
            init();
        });

        label("categories", 0, 30);
        int y = 44;
        // Categories fill two columns row by row: index 3 lands in the right column of the second
        // row, at y 44 + 24 = 68.
        for (int index = 0; index < Category.values().length; index++) {
            Category category = Category.values()[index];
            int x = (index % 2) * (half + 6);
            int row = y + (index / 2) * 24;
            var button = button(Component.translatable(category.key()).copy()
                .append((config().categories & category.bit) != 0 ? "  ✓" : "  ·"), x, row, half, b -> {
                    // XOR flips just this category's bit in the mask, and the label and selected
                    // state are then updated in place with no rebuild.
                    config().categories ^= category.bit;
                    b.setMessage(Component.translatable(category.key()).copy()
                        .append((config().categories & category.bit) != 0 ? "  ✓" : "  ·"));
                    ((RadarButton) b).selected = (config().categories & category.bit) != 0;
                });
            ((RadarButton) button).selected = (config().categories & category.bit) != 0;
        }
        // The next section starts 100 px below the grid, which leaves room for four rows of 24 px.
        y += 100;
        toggle("shiny_only", 0, y, half, () -> config().shinyOnly, value -> config().shinyOnly = value);
        toggle("alpha_only", half + 6, y, half, () -> config().alphaOnly, value -> config().alphaOnly = value);
        toggle("wild_only", 0, y + 24, half, () -> config().wildOnly, value -> config().wildOnly = value);
        toggle("hide_battling", half + 6, y + 24, half, () -> config().hideBattling,
            value -> config().hideBattling = value);

        // The stored range snaps to multiples of 16: a slider value of 100 gives round(6.25) = 6,
        // so 96.
        slider("range", 0, y + 50, panelWidth, config().range, 16, 1024, false,
            value -> config().range = (int) Math.round(value / 16) * 16);
        // Shows the server's maximum range from the last snapshot, or a dash before any snapshot
        // has arrived.
        label("server_limit", 0, y + 75,
            RadarClient.snapshot == null ? "—" : RadarClient.snapshot.maximumRange());

        label("level_min", 0, y + 94);
        label("level_max", half + 6, y + 94);
        edit("level_min", Integer.toString(config().minLevel), 0, y + 107, half, 4, value -> {
            // Input that is not an integer, including an empty box mid-edit, leaves the previous
            // level unchanged; no range check is applied here.
            try {
                config().minLevel = Integer.parseInt(value);
            } catch (NumberFormatException ignored) {
            }
        });
        edit("level_max", Integer.toString(config().maxLevel), half + 6, y + 107, half, 4, value -> {
            try {
                config().maxLevel = Integer.parseInt(value);
            } catch (NumberFormatException ignored) {
            }
        });

        label("type", 0, y + 139);
        label("aspects", half + 6, y + 139);
        edit("type", config().type, 0, y + 152, half, 32, value -> config().type = value);
        edit("aspects", config().aspects, half + 6, y + 152, half, 256, value -> config().aspects = value);
        label("aspects_hint", 0, y + 179);

        label("preset_name", 0, y + 205);
        edit("preset_name", presetName, 0, y + 219, panelWidth - 94, 24, value -> presetName = value);
        button(tr("save"), panelWidth - 88, y + 219, 88, b -> {
            String name = presetName.strip();
            // Saving needs a non-blank name and caps the map at 12 entries, but a name already
            // present can still be overwritten. The stored value is the current config().filter().
            if (!name.isEmpty() && (config().presets.size() < 12 || config().presets.containsKey(name))) {
                config().presets.put(name, config().filter());
                init();
            }
        });
        int presetY = y + 246;
        // One row per saved preset, each with load and delete buttons; contentHeight follows the
        // last row so a long list scrolls.
        for (var saved : config().presets.entrySet()) {
            String name = saved.getKey();
            button(Component.literal(name), 0, presetY, panelWidth - 62, b -> {
                config().apply(config().presets.get(name));
                init();
            });
            button(tr("delete"), panelWidth - 56, presetY, 56, b -> {
                config().presets.remove(name);
                init();
            });
            presetY += 24;
        }
        contentHeight = presetY + 4;
    }

    private void species() {
        label("species_hint", 0, 0);
        // Each keystroke resets to the first page and refilters without rebuilding the screen.
        edit("search", query, 0, 16, panelWidth, 80, value -> {
            query = value;
            page = 0;
            refreshSpecies();
        });
        selectedCount = button(tr("selected", config().species.size()), 0, 42, panelWidth - 92, b -> {
        });
        selectedCount.active = false;
        button(tr("clear"), panelWidth - 86, 42, 86, b -> {
            config().species.clear();
            refreshSpecies();
        });

        // Ten reusable row buttons; their text and active state come from refreshSpecies() for the
        // current page.
        for (int index = 0; index < 10; index++) {
            int value = index;
            speciesButtons.add(button(Component.empty(), 0, 70 + index * 23, panelWidth, b -> {
                // On page 2, row 3 maps to matching index 23; rows past the end of the list do
                // nothing.
                int actual = page * 10 + value;
                if (actual >= matching.size()) {
                    return;
                }
                String id = matching.get(actual).getResourceIdentifier().toString();
                // remove() doubles as the test: a selected species is removed, and otherwise it is
                // added only while fewer than 64 are selected.
                if (!config().species.remove(id) && config().species.size() < 64) {
                    config().species.add(id);
                }
                refreshSpecies();
            }));
        }
        button(Component.literal("‹"), 0, 307, 50, b -> {
            page = Math.max(0, page - 1);
            refreshSpecies();
        });
        pager = button(Component.empty(), 56, 307, panelWidth - 112, b -> {
        });
        pager.active = false;
        button(Component.literal("›"), panelWidth - 50, 307, 50, b -> {
            // Advances only while a later page holds entries: with 25 matches, page 2 covers
            // indices 20 to 24 and paging stops there.
            if ((page + 1) * 10 < matching.size()) {
                page++;
            }
            refreshSpecies();
        });

        label("excluded", 0, 343);
        edit("excluded", String.join(",", config().excluded), 0, 357, panelWidth, 2048,
            value -> config().excluded = new ArrayList<>(Filter.tokens(value)));
        label("species_ids_hint", 0, 385);
        contentHeight = 408;
        refreshSpecies();
    }

    private void refreshSpecies() {
        // The query is lowercased and compared with the lowercased name, the identifier string and
        // the lowercased translated name; an empty query matches every species.
        String find = query.strip().toLowerCase(Locale.ROOT);
        matching = PokemonSpecies.getSpecies().stream()
            .filter(species -> find.isEmpty() || species.getName().toLowerCase(Locale.ROOT).contains(find)
                || species.getResourceIdentifier().toString().contains(find)
                || species.getTranslatedName().getString().toLowerCase(Locale.ROOT).contains(find))
            .sorted(Comparator.comparing(species -> species.getTranslatedName().getString()))
            .toList();
        // Keeps page within the pages that exist: with 25 matches the last page is 24 / 10 = 2,
        // and with none, (-1) / 10 truncates to 0.
        page = Math.clamp(page, 0, Math.max(0, (matching.size() - 1) / 10));
        for (int index = 0; index < speciesButtons.size(); index++) {
            var button = speciesButtons.get(index);
            int actual = page * 10 + index;
            // Rows past the end are disabled and show a dash with no tooltip.
            button.active = actual < matching.size();
            if (actual < matching.size()) {
                Species species = matching.get(actual);
                String id = species.getResourceIdentifier().toString();
                button.setMessage(Component.literal((config().species.contains(id) ? "✓  " : "+  ")
                    + RadarHud.fit(font, species.getTranslatedName().getString() + "  ·  " + id,
                    panelWidth - 28)));
                button.setTooltip(Tooltip.create(Component.literal(id)));
            } else {
                button.setMessage(Component.literal("—"));
                button.setTooltip(null);
            }
        }
        if (pager != null) {
            // The page count rounds up and is at least 1: 25 matches show page / 3, and an empty
            // list shows 1 / 1.
            pager.setMessage(Component.literal((page + 1) + " / " + Math.max(1, (matching.size() + 9) / 10)));
        }
        if (selectedCount != null) {
            selectedCount.setMessage(tr("selected", config().species.size()));
        }
    }

    private void hud() {
        int half = (panelWidth - 6) / 2;
        // Scale and opacity sliders are labelled as percentages, but their callbacks store the raw
        // fraction.
        slider("scale", 0, 0, panelWidth, config().scale, 0.55, 1.8, true, value -> config().scale = value);
        slider("opacity", 0, 27, panelWidth, config().opacity, 0.35, 1.0, true, value -> config().opacity = value);
        toggle("coordinates", 0, 58, panelWidth, () -> config().coordinates, value -> config().coordinates = value);
        toggle("notify", 0, 85, half, () -> config().notifyRare, value -> config().notifyRare = value);
        toggle("sound", half + 6, 85, half, () -> config().sound, value -> config().sound = value);
        toggle("direction_arrow", 0, 112, panelWidth, () -> config().directionArrow,
            value -> config().directionArrow = value);
        toggle("automatic_target", 0, 139, panelWidth, () -> config().automaticTarget,
            value -> config().automaticTarget = value);
        toggle("portraits", 0, 166, panelWidth, () -> config().portraits, value -> config().portraits = value);
        label("direction_hint", 0, 192);
        button(tr("move"), 0, 214, panelWidth, b -> minecraft.setScreen(new MoveHudScreen(this)));
        // Restores the HUD position and scale, then rebuilds so the scale slider shows the reset
        // value.
        button(tr("reset_position"), 0, 241, panelWidth, b -> {
            config().hudX = 1.0;
            config().hudY = 0.08;
            config().scale = 0.85;
            init();
        });
        label("hotkeys_hint", 0, 279);
        label("hud_hint", 0, 297);
        contentHeight = 323;
    }

    private void server() {
        label("status_line", 0, 0, tr("status." + RadarClient.status()));
        RadarPackets.Snapshot server = RadarClient.snapshot;
        label("server_range", 0, 24, server == null ? "—" : server.maximumRange());
        label("server_interval", 0, 44, server == null ? "—" : server.interval());
        label("server_owned", 0, 64, server == null ? "—" : tr(server.allowOwned() ? "on" : "off"));
        label("server_dimension", 0, 84, server == null ? "—" : server.dimension());

        label("compat_title", 0, 119);
        // Each id is checked against the loaded mod list and listed with a check mark and a
        // distinct color when present, or a dot otherwise; rows are 18 px apart.
        String[] ids = {"cobblemon", "mega_showdown", "legendarymonuments", "aldelio_atm_missing_compat"};
        int y = 139;
        for (String id : ids) {
            boolean loaded = ModList.get().isLoaded(id);
            labels.add(new Label(Component.literal((loaded ? "✓  " : "·  ") + id), left, top + y,
                loaded ? 0xFF70DDB0 : 0xFF99ADBF));
            y += 18;
        }
        label("compat_hint", 0, y + 18);
        label("loaded_hint", 0, y + 39);
        label("server_config_hint", 0, y + 65);
        contentHeight = y + 88;
    }

    private void reposition() {
        // The scroll range is the content height minus the visible height, so content shorter than
        // the view pins scroll at 0.
        scroll = Math.clamp(scroll, 0, Math.max(0, contentHeight - (bottom - top)));
        for (Placed item : placed) {
            int y = item.y - scroll;
            item.widget.setY(y);
            // A widget is shown only when it lies fully inside the content area. Hidden widgets
            // lose focus, so key input does not keep reaching an edit box that is out of view.
            item.widget.visible = y >= top && y + item.widget.getHeight() <= bottom;
            if (!item.widget.visible) {
                item.widget.setFocused(false);
            }
        }
    }

    @Override
    public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
        // Wheel input over the content area scrolls 30 px per notch; elsewhere it falls through to
        // the default handling.
        if (y >= top && y < bottom) {
            scroll -= (int) (vertical * 30.0);
            reposition();
            return true;
        }
        return super.mouseScrolled(x, y, horizontal, vertical);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The screen paints its own dimmed backdrop here, which is why renderBackground() is left
        // empty.
        graphics.fill(0, 0, width, height, 0xE00E1518);
        CobbleTheme.device(graphics, left - 10, 5, panelWidth + 20, height - 10, 0.97);
        CobbleTheme.ball(graphics, "poke_ball", left + 2, 16, 12);
        graphics.drawString(font, RadarHud.fit(font, title.getString(), panelWidth - 80), left + 21, 18,
            0xFFF4F3EB, false);
        String version = "1.3.0";
        graphics.drawString(font, version, left + panelWidth - font.width(version) - 2, 18, 0xFFB0B7B2, false);
        CobbleTheme.frame(graphics, left - 5, top - 5, panelWidth + 10, bottom - top + 8, 0xFF1D282A, 0xFF5C6864);

        // Labels are clipped to the content area, skipped when their 10 px line lies fully outside
        // it, and truncated to the panel width.
        graphics.enableScissor(left, top, left + panelWidth, bottom);
        for (Label item : labels) {
            int y = item.y - scroll;
            if (y + 10 <= top || y >= bottom) {
                continue;
            }
            graphics.drawString(font, RadarHud.fit(font, item.text.getString(), panelWidth), item.x, y, item.color,
                false);
        }
        graphics.disableScissor();

        // Widgets draw after the labels, so they sit on top of them.
        super.render(graphics, mouseX, mouseY, partial);
        int maximum = Math.max(0, contentHeight - (bottom - top));
        if (maximum > 0) {
            int track = bottom - top;
            // The thumb size matches the visible share of the content, with a minimum of 14 px. A
            // track of 200 with content of 400 gives a 100 px thumb, and scroll 100 of 200 puts it
            // at top + 50.
            int thumb = Math.max(14, track * track / contentHeight);
            int offset = top + (track - thumb) * scroll / maximum;
            graphics.fill(left + panelWidth + 4, top, left + panelWidth + 6, bottom, 0xFF101918);
            graphics.fill(left + panelWidth + 4, offset, left + panelWidth + 6, offset + thumb, 0xFF82CE94);
        }
    }

    @Override
    public void onClose() {
        // Reports the edited config through RadarClient.changed() before handing control back to
        // the parent screen.
        RadarClient.changed();
        minecraft.setScreen(parent);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

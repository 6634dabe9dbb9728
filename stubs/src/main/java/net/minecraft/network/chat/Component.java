// Stand-in for Minecraft's Component: a literal or translatable text, translated from the loaded mods' en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.neoforged.fml.ModList;

/**
 * Unlike Minecraft's Component, an interface whose appended siblings stay components with their
 * own style and contents, this class turns appended text into a plain string as soon as it is
 * appended.
 */
public class Component {
    private static Map<String, String> language;
    private final Object contents;
    private final StringBuilder siblings = new StringBuilder();

    private Component(Object contents) { this.contents = contents; }
    public static Component literal(String text) { return new Component(text); }
    public static Component empty() { return literal(""); }
    public static Component translatable(String key, Object... args) { return translatableWithFallback(key, null, args); }
    public static Component translatableWithFallback(String key, String fallback, Object... args) { return new Component(new TranslatableContents(key, fallback, args)); }
    public Component copy() { Component c = new Component(contents); c.siblings.append(siblings); return c; }
    public Component append(String text) { siblings.append(text); return this; }
    public Component append(Component text) { return append(text.getString()); }
    public Object getContents() { return contents; }

    public String getString() {
        if (!(contents instanceof TranslatableContents t)) return contents + siblings.toString();
        String pattern = language().getOrDefault(t.getKey(), t.fallback() == null ? t.getKey() : t.fallback());
        StringBuilder out = new StringBuilder();
        int arg = 0;
        // Only %s and %% are understood; Minecraft's TranslatableContents also takes positional
        // forms such as %1$s.
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == 's') {
                Object a = arg < t.args().length ? t.args()[arg++] : "";
                out.append(a instanceof Component component ? component.getString() : String.valueOf(a));
                i++;
            } else if (c == '%' && i + 1 < pattern.length() && pattern.charAt(i + 1) == '%') { out.append('%'); i++; }
            else out.append(c);
        }
        return out.append(siblings).toString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        for (String id : ModList.get().ids()) {
            var in = Component.class.getClassLoader().getResourceAsStream("assets/" + id + "/lang/en_us.json");
            if (in == null) continue;
            try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
            } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        }
        return language;
    }
}

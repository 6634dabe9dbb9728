/*
 * Immutable radar filter that normalizes its own fields on construction and decides whether a
 * Target passes. An explicit species list replaces the category mask, exclusions always apply, and
 * the static helpers turn free text into cleaned lowercase identifier lists.
 */
package dev.aldelio.radar.core;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public record Filter(int categories, boolean shinyOnly, boolean alphaOnly, boolean wildOnly,
                     boolean hideBattling, int minLevel, int maxLevel, int range,
                     List<String> species, List<String> excluded, String type, List<String> aspects) {
    public Filter {
        // Levels land in 1 to 1000, and maxLevel is raised to at least minLevel, so min 50 with
        // max 10 becomes 50 to 50; range is held to 16 to 1024.
        categories &= Category.ALL; minLevel = Math.clamp(minLevel, 1, 1000);
        maxLevel = Math.clamp(maxLevel, minLevel, 1000); range = Math.clamp(range, 16, 1024);
        species = sanitize(species, 64, 96); excluded = sanitize(excluded, 64, 96);
        aspects = sanitize(aspects, 8, 64); type = clean(type, 32);
    }
    public static Filter defaults() {
        return new Filter(Category.ALL, false, false, true, false, 1, 1000, 256, List.of(), List.of(), "", List.of());
    }
    public boolean matches(Target t) {
        if ((wildOnly && !t.wild()) || (hideBattling && t.battling())) return false;
        if (shinyOnly && (t.flags() & Category.SHINY.bit) == 0) return false;
        if (alphaOnly && (t.flags() & Category.ALPHA.bit) == 0) return false;
        if (t.level() < minLevel || t.level() > maxLevel) return false;
        if (!excluded.isEmpty() && containsSpecies(excluded, t.species())) return false;
        // With species given, only listed ids pass whatever the categories are; otherwise the
        // flags must share a bit with the mask, so a COMMON-only target (flags 1) fails against
        // RARE.
        if (!species.isEmpty() ? !containsSpecies(species, t.species()) : (t.flags() & categories) == 0) return false;
        return (type.isEmpty() || t.types().contains(type)) && t.aspects().containsAll(aspects);
    }
    public static boolean containsSpecies(List<String> values, String id) {
        int colon = id.indexOf(':');
        // Matches the full id or the part after the first colon, so ns:eevee matches an entry of
        // eevee.
        return values.contains(id) || colon >= 0 && values.contains(id.substring(colon + 1));
    }
    public static List<String> sanitize(Collection<String> values, int max, int len) {
        if (values == null) return List.of();
        // Nulls, values left empty by cleaning and duplicates after cleaning are dropped, and only
        // the first max survive, in iteration order.
        return values.stream().filter(Objects::nonNull).map(s -> clean(s, len)).filter(s -> !s.isEmpty()).distinct().limit(max).toList();
    }
    public static String clean(String value, int len) {
        if (value == null) return "";
        // Keeps only lowercase letters, digits and _:.+-/, so "  Mr. Mime!" becomes mr.mime before
        // it is cut to len.
        String s = value.strip().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_:.+\\-/]", "");
        return s.substring(0, Math.min(len, s.length()));
    }
    public static List<String> tokens(String text) { return sanitize(Arrays.asList(text.split("[,\\s]+")), 64, 96); }
}

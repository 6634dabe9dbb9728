/*
 * Seven rarity categories, each owning one bit of a target flag mask and a color; ALL sets every
 * bit and RARE sets every bit except COMMON.
 */
package dev.aldelio.radar.core;

import java.util.Locale;

public enum Category {
    COMMON(1, -9380432),
    LEGENDARY(2, -17317),
    MYTHICAL(4, -1077249),
    ULTRA_BEAST(8, -6513153),
    PARADOX(16, -11020050),
    SHINY(32, -5001),
    ALPHA(64, -34948);

    public final int bit;
    public final int color;
    public static final int ALL = 127;
    public static final int RARE = ALL & ~COMMON.bit;
    Category(int bit, int color) { this.bit = bit; this.color = color; }
    public String key() { return "radar.category." + name().toLowerCase(Locale.ROOT); }
    /**
     * Checks bits in a fixed precedence, so flags 34 (SHINY plus LEGENDARY) yield SHINY, and a
     * mask with no known bit falls back to COMMON.
     */
    public static Category primary(int f) {
        for (Category c : new Category[]{SHINY, ALPHA, MYTHICAL, LEGENDARY, ULTRA_BEAST, PARADOX, COMMON})
            if ((f & c.bit) != 0) return c;
        return COMMON;
    }
}

// Stand-in for Cobblemon's FormData: a named species form with unit base scale.
package com.cobblemon.mod.common.pokemon;

public class FormData {
    private final String name;
    public FormData(String name) { this.name = name; }
    public String getName() { return name; }
    public float getBaseScale() { return 1f; }
}

// Stand-in for Cobblemon's Pokemon: a species at a level with shiny/alpha flags, aspects and owner.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.*;

public class Pokemon {
    public boolean shiny, alpha, battleClone;
    public UUID ownerUUID;
    public final Set<String> aspects = new HashSet<>();
    private final Species species;
    private final int level;

    public Pokemon(Species species, int level) { this.species = species; this.level = level; }

    public Species getSpecies() { return species; }
    /**
     * Always the standard form; Cobblemon's Pokémon carries its own form.
     */
    public FormData getForm() { return species.getStandardForm(); }
    public int getLevel() { return level; }
    public boolean getShiny() { return shiny; }
    public boolean isAlpha() { return alpha; }
    public boolean isLegendary() { return hasLabels("legendary"); }
    public boolean isMythical() { return hasLabels("mythical"); }
    public boolean isUltraBeast() { return hasLabels("ultra_beast"); }
    public boolean hasLabels(String... labels) { return species.getLabels().containsAll(Arrays.asList(labels)); }
    public Iterable<ElementalType> getTypes() { return species.getTypes(); }
    public Set<String> getAspects() { Set<String> all = new HashSet<>(aspects); if (shiny) all.add("shiny"); return all; }
    public UUID getOwnerUUID() { return ownerUUID; }
    /**
     * Wild means no owner here; Cobblemon checks for a storage position instead.
     */
    public boolean isWild() { return ownerUUID == null; }
    public boolean isBattleClone() { return battleClone; }
}

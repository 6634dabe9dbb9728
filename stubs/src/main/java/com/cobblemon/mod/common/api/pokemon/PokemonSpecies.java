// Stand-in for Cobblemon's PokemonSpecies: registry of a small built-in species table.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class PokemonSpecies {
    private static final Map<ResourceLocation, Species> SPECIES = new LinkedHashMap<>();

    static {
        // A fixed table of 24 species stands in for Cobblemon's data-loaded registry; an optional
        // third word gives the labels.
        for (String row : new String[] {"Bulbasaur grass,poison", "Charmander fire", "Squirtle water", "Pikachu electric",
                "Eevee normal", "Magikarp water", "Gyarados water,flying", "Zubat poison,flying", "Geodude rock,ground",
                "Caterpie bug", "Pidgey normal,flying", "Abra psychic", "Machop fighting", "Gastly ghost,poison",
                "Snorlax normal", "Dratini dragon", "Mewtwo psychic legendary", "Rayquaza dragon,flying legendary",
                "Mew psychic mythical", "Magearna steel,fairy mythical", "Nihilego rock,poison ultra_beast",
                "Buzzwole bug,fighting ultra_beast", "Great_Tusk ground,fighting paradox", "Iron_Valiant fairy,fighting paradox"}) {
            String[] p = row.split(" ");
            Species s = new Species(p[0].replace('_', ' '), Arrays.stream(p[1].split(",")).map(ElementalType::new).toList(),
                p.length > 2 ? Set.of(p[2].split(",")) : Set.of());
            SPECIES.put(s.getResourceIdentifier(), s);
        }
    }

    public static Collection<Species> getSpecies() { return SPECIES.values(); }
    public static Species getByIdentifier(ResourceLocation id) { return SPECIES.get(id); }
    public static Species getByName(String name) {
        for (Species s : SPECIES.values())
            if (s.getName().equalsIgnoreCase(name) || s.getResourceIdentifier().getPath().equalsIgnoreCase(name)) return s;
        return null;
    }
}

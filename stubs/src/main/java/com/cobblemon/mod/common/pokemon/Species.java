// Stand-in for Cobblemon's Species: name, identifier, types, labels and a "Normal" standard form.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Species {
    private final String name, path;
    private final List<ElementalType> types;
    private final Set<String> labels;
    private final FormData form = new FormData("Normal");

    public Species(String name, List<ElementalType> types, Set<String> labels) {
        this.name = name; path = name.toLowerCase().replace(" ", ""); this.types = types; this.labels = labels;
    }

    public String getName() { return name; }
    public ResourceLocation getResourceIdentifier() { return ResourceLocation.fromNamespaceAndPath("cobblemon", path); }
    /**
     * Falls back to the plain name when the key is untranslated; Cobblemon's translated name has
     * no fallback.
     */
    public Component getTranslatedName() { return Component.translatableWithFallback("cobblemon.species." + path + ".name", name); }
    public List<ElementalType> getTypes() { return types; }
    public Set<String> getLabels() { return labels; }
    public FormData getStandardForm() { return form; }
}

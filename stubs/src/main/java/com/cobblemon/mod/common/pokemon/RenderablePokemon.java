// Stand-in for Cobblemon's RenderablePokemon: a species with aspects, as handed to the renderer.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;
import net.minecraft.world.item.ItemStack;

public class RenderablePokemon {
    private final Species species;
    public RenderablePokemon(Species species, Set<String> aspects, ItemStack heldItem) { this.species = species; }
    public Species getSpecies() { return species; }
    public FormData getForm() { return species.getStandardForm(); }
}

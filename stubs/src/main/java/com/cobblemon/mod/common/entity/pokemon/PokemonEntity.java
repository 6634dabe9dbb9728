// Stand-in for Cobblemon's PokemonEntity: an entity carrying a Pokemon plus battle and despawn state.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PokemonEntity extends Entity {
    public boolean battling, battleClone, queuedToDespawn;
    /**
     * tethering is typed Object here, not Cobblemon's tethering type.
     */
    public Object tethering;
    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) { super(level); this.pokemon = pokemon; }

    public Pokemon getPokemon() { return pokemon; }
    public boolean isBattleClone() { return battleClone; }
    public boolean getQueuedToDespawn() { return queuedToDespawn; }
    public Object getTethering() { return tethering; }
    public boolean isBattling() { return battling; }
}

/*
 * Converts a live Cobblemon Pokémon entity into a Target record with identity, species, form,
 * level, category flags, types, aspects and position. The scan in RadarServer calls eligible to
 * choose which entities reach snapshot.
 */
package dev.aldelio.radar.server;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.aldelio.radar.core.Category;
import dev.aldelio.radar.core.Filter;
import dev.aldelio.radar.core.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.contents.TranslatableContents;

public final class PokemonAdapter {
    private PokemonAdapter() {}

    public static Target snapshot(final PokemonEntity entity) {
        final Pokemon p=entity.getPokemon();
        int flags=0;
        if(p.isLegendary()) flags|=Category.LEGENDARY.bit;
        if(p.isMythical()) flags|=Category.MYTHICAL.bit;
        if(p.isUltraBeast()) flags|=Category.ULTRA_BEAST.bit;
        if(p.hasLabels("paradox")) flags|=Category.PARADOX.bit;
        // The rarity categories can combine. If none of legendary, mythical, ultra beast or
        // paradox applies, COMMON is set. Shiny and alpha are added after this check, so a shiny
        // common Pokémon carries COMMON plus SHINY.
        if(flags==0) flags=Category.COMMON.bit;
        if(p.getShiny()) flags|=Category.SHINY.bit;
        if(p.isAlpha()) flags|=Category.ALPHA.bit;
        final List<String> types=new ArrayList<>(); for(final ElementalType type:p.getTypes()) types.add(type.getName().toLowerCase(Locale.ROOT));
        // The translation key is taken only when the species name is translatable and is empty
        // otherwise. The constructor below also blanks any key longer than 128 characters.
        final String key=p.getSpecies().getTranslatedName().getContents() instanceof TranslatableContents c?c.getKey():"";
        // Aspects are sorted before sanitizing, so the same aspects give the same list on every
        // scan.
        final List<String> aspects=Filter.sanitize(p.getAspects().stream().sorted().toList(),32,64);
        // The wild flag holds only for a wild Pokémon with no owner UUID that is not tethered.
        return new Target(entity.getUUID(),entity.getId(),p.getSpecies().getResourceIdentifier().toString(),key.length()>128?"":key,clip(p.getSpecies().getName(),96),clip(p.getForm().getName(),64),p.getLevel(),flags,p.isWild()&&p.getOwnerUUID()==null&&entity.getTethering()==null,entity.isBattling(),entity.getX(),entity.getY(),entity.getZ(),types,aspects);
    }
    /**
     * Truncates to at most n characters: "Pikachu" with n=3 gives "Pik", and shorter strings are
     * returned whole.
     */
    private static String clip(final String s,final int n){return s.substring(0,Math.min(s.length(),n));}
    /** Only live, non-removed entities that are not battle clones and not queued to despawn are scanned. */
    public static boolean eligible(final PokemonEntity p){return p.isAlive()&&!p.isRemoved()&&!p.isBattleClone()&&!p.getPokemon().isBattleClone()&&!p.getQueuedToDespawn();}
}

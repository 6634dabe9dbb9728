/*
 * Holds the radar's client settings as public fields that Gson reads from and writes to a JSON
 * file in the game's config directory. The filter fields mirror a Filter record: filter() builds
 * one from them, and apply() copies one back. The aspects string is split into tokens on the way
 * out and joined with ", " on the way back. load() reads the file, or creates it when it is
 * missing, and save() writes it through ServerPolicy.write.
 */
package dev.aldelio.radar.client;

import com.google.gson.Gson;

import dev.aldelio.radar.RadarMod;
import dev.aldelio.radar.core.Filter;
import dev.aldelio.radar.server.ServerPolicy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public final class ClientConfig {
    public boolean enabled=true;
    public int categories,range,minLevel,maxLevel;
    public boolean shinyOnly,alphaOnly,wildOnly,hideBattling;
    public String type,aspects;
    public List<String> species,excluded;
    /**
     * Presets keep their insertion order, so they are listed in the order they were saved.
     */
    public LinkedHashMap<String,Filter> presets=new LinkedHashMap<>();
    /**
     * hudX and hudY are fractions from 0 to 1 of the free screen space, the values MoveHudScreen
     * writes while dragging.
     */
    public double scale=0.85,opacity=0.9,hudX=1.0,hudY=0.08;
    public boolean coordinates=true,notifyRare=true,sound=true,directionArrow=true,automaticTarget=true,portraits=true;
    /** Gson builds the object through this constructor, so fields absent from the file keep the defaults. */
    public ClientConfig(){apply(Filter.defaults());}
    public static Path path(){return FMLPaths.CONFIGDIR.get().resolve("aldelio-cobble-radar-client.json");}
    public Filter filter(){return new Filter(categories,shinyOnly,alphaOnly,wildOnly,hideBattling,minLevel,maxLevel,range,species,excluded,type,Filter.tokens(aspects));}
    /**
     * The lists are copied into new ArrayLists, so editing them here never reaches the record's
     * own lists.
     */
    public void apply(final Filter f){categories=f.categories();shinyOnly=f.shinyOnly();alphaOnly=f.alphaOnly();wildOnly=f.wildOnly();hideBattling=f.hideBattling();minLevel=f.minLevel();maxLevel=f.maxLevel();range=f.range();species=new ArrayList<>(f.species());excluded=new ArrayList<>(f.excluded());type=f.type();aspects=String.join(", ",f.aspects());}
    /** A missing file is written with defaults; a broken one is logged and gives defaults without being overwritten. */
    public static ClientConfig load(){final Path file=path();try{if(Files.exists(file)){final ClientConfig c=new Gson().fromJson(Files.readString(file),ClientConfig.class);if(c==null)throw new IOException("Empty radar config");return c;}final ClientConfig c=new ClientConfig();c.save();return c;}catch(final Exception e){RadarMod.LOG.error("Cannot read radar config {}; using defaults",file,e);return new ClientConfig();}}
    public void save()throws IOException{ServerPolicy.write(path(),this);}
}

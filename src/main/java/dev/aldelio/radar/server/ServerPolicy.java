/*
 * Holds server radar settings read from a JSON file in the config directory with Gson, clamps them
 * to fixed ranges and writes them back through a temporary file. load always returns a usable
 * policy. When the file is absent it saves and returns defaults. On any read or parse failure it
 * returns defaults with enabled set to false.
 */
package dev.aldelio.radar.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.aldelio.radar.RadarMod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.neoforged.fml.loading.FMLPaths;

public final class ServerPolicy {
    public boolean enabled=true;
    public boolean operatorsOnly=false;
    public boolean allowOwnedPokemon=false;
    public int maximumRange=256;
    public int maximumResults=64;
    public int scanIntervalTicks=20;
    private static final Gson GSON=new GsonBuilder().setPrettyPrinting().create();
    public static Path path(){return FMLPaths.CONFIGDIR.get().resolve("aldelio-cobble-radar-server.json");}
    /**
     * Out-of-range values are pulled to the nearest bound: maximumRange 2000 becomes 1024, and
     * scanIntervalTicks 5 becomes 10.
     */
    public void validate(){maximumRange=Math.clamp(maximumRange,16,1024);maximumResults=Math.clamp(maximumResults,1,128);scanIntervalTicks=Math.clamp(scanIntervalTicks,10,200);}
    /**
     * Gson yields null for empty content. That case is turned into an exception, so it reaches the
     * disabled fallback instead of a null policy.
     */
    public static ServerPolicy load(){final Path file=path();try{if(Files.exists(file)){final ServerPolicy p=GSON.fromJson(Files.readString(file),ServerPolicy.class);if(p==null)throw new IOException("Empty server policy");p.validate();return p;}final ServerPolicy p=new ServerPolicy();p.save();return p;}catch(final Exception e){RadarMod.LOG.error("Cannot read radar policy {}; radar disabled until corrected/reloaded",file,e);final ServerPolicy p=new ServerPolicy();p.enabled=false;return p;}}
    public void save()throws IOException{validate();write(path(),this);}
    /**
     * Writes to "<name>.tmp" beside the target, then moves it over the target. The move is atomic
     * where the file system supports it and a plain replace otherwise.
     */
    public static void write(final Path file,final Object value)throws IOException{Files.createDirectories(file.getParent());final Path tmp=file.resolveSibling(file.getFileName()+".tmp");Files.writeString(tmp,GSON.toJson(value)+"\n",StandardCharsets.UTF_8);try{Files.move(tmp,file,StandardCopyOption.ATOMIC_MOVE,StandardCopyOption.REPLACE_EXISTING);}catch(final AtomicMoveNotSupportedException e){Files.move(tmp,file,StandardCopyOption.REPLACE_EXISTING);}}
}

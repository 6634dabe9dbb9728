/*
 * Keeps one radar subscription per player and, every scanIntervalTicks server ticks, sends each
 * subscriber a filtered Snapshot. Client Request packets arrive through accept, which creates,
 * updates or removes a subscription. The tick handler drops stale entries and sends denied players
 * an empty snapshot carrying a reason status. It then groups the remaining players by dimension,
 * scans each dimension once and runs Selection per player over the shared candidates. The static
 * map, tick counter and policy are shared by all handlers and reset on server start and stop. The
 * policy is also replaced by the reload command.
 */
package dev.aldelio.radar.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import dev.aldelio.radar.RadarMod;
import dev.aldelio.radar.core.Selection;
import dev.aldelio.radar.core.Target;
import dev.aldelio.radar.net.RadarPackets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class RadarServer {
    /**
     * Keyed by player UUID, so a player holds at most one subscription and a new request updates
     * it.
     */
    private static final Map<UUID,Subscription> SUBSCRIPTIONS=new HashMap<>();
    private static ServerPolicy policy=new ServerPolicy();
    /**
     * Counts server ticks since start. It drives the scan interval and stamps heartbeat and
     * changed times.
     */
    private static long tick;

    private static final class Subscription {
        /**
         * heartbeat is the tick of the player's last request; changed is the tick when the stored
         * request last changed.
         */
        RadarPackets.Request request; long heartbeat; long changed;
        Subscription(final RadarPackets.Request r){request=r;heartbeat=changed=tick;}
    }

    @SubscribeEvent public void starting(final ServerAboutToStartEvent e){SUBSCRIPTIONS.clear();tick=0;policy=ServerPolicy.load();RadarMod.LOG.info("Radar server: enabled={}, maxRange={}, interval={} ticks, maxResults={}",policy.enabled,policy.maximumRange,policy.scanIntervalTicks,policy.maximumResults);}
    @SubscribeEvent public void stopped(final ServerStoppedEvent e){SUBSCRIPTIONS.clear();tick=0;}
    @SubscribeEvent public void logout(final PlayerEvent.PlayerLoggedOutEvent e){SUBSCRIPTIONS.remove(e.getEntity().getUUID());}

    public static void accept(final ServerPlayer player,final RadarPackets.Request request){
        // A request with enabled false unsubscribes the player and stores nothing.
        if(!request.enabled()){SUBSCRIPTIONS.remove(player.getUUID());return;}
        final Subscription old=SUBSCRIPTIONS.get(player.getUUID());
        if(old!=null){
            old.heartbeat=tick;
            // Filter changes within 5 ticks of the last change are ignored; the heartbeat is still refreshed.
            if(tick-old.changed<5&&!old.request.filter().equals(request.filter()))return;
            // An identical filter inside the window still replaces the request, so its revision
            // stays current. For example, after a change at tick 100, a different filter at tick
            // 103 is dropped and one at tick 105 is stored.
            old.request=request;old.changed=tick;
        } else SUBSCRIPTIONS.put(player.getUUID(),new Subscription(request));
    }

    @SubscribeEvent public void tick(final ServerTickEvent.Post event){
        // The counter advances every tick, but work happens only on multiples of the interval:
        // ticks 20, 40 and so on for interval 20.
        tick++; if(tick%policy.scanIntervalTicks!=0)return;
        final MinecraftServer server=event.getServer();
        // Drops subscriptions with no request for more than 300 ticks, or whose player is offline.
        // This also keeps getPlayer below from returning null.
        SUBSCRIPTIONS.entrySet().removeIf(e->tick-e.getValue().heartbeat>300||server.getPlayerList().getPlayer(e.getKey())==null);
        final Map<ResourceKey<Level>,List<ServerPlayer>> dimensions=new HashMap<>();
        for(final var entry:SUBSCRIPTIONS.entrySet()){
            final ServerPlayer player=server.getPlayerList().getPlayer(entry.getKey());
            final String denial=denial(player);
            // Denied players get the reason, an empty list and total 0. They join no dimension
            // group, so no scan runs for them.
            if(!denial.isEmpty()){send(player,entry.getValue().request,denial,List.of(),0);continue;}
            dimensions.computeIfAbsent(player.level().dimension(),k->new ArrayList<>()).add(player);
        }
        for(final var entry:dimensions.entrySet()){
            final ServerLevel level=server.getLevel(entry.getKey());if(level==null)continue;
            // One scan per dimension is shared by every subscriber there.
            final List<Target> candidates=scan(level);
            for(final ServerPlayer player:entry.getValue()){
                // Present in the map, because this player was grouped from it during this tick.
                final RadarPackets.Request request=SUBSCRIPTIONS.get(player.getUUID()).request;
                final Selection.Result result=Selection.select(candidates,request.filter(),player.getX(),player.getY(),player.getZ(),policy.maximumRange,policy.maximumResults,policy.allowOwnedPokemon);
                send(player,request,"ok",result.targets(),result.total());
            }
        }
    }

    /**
     * Walks every entity in the level and snapshots only eligible Pokémon.
     */
    public static List<Target> scan(final ServerLevel level){final List<Target> targets=new ArrayList<>();for(final Entity entity:level.getAllEntities())if(entity instanceof PokemonEntity p&&PokemonAdapter.eligible(p))targets.add(PokemonAdapter.snapshot(p));return targets;}
    /**
     * Checked in order: disabled, then operators (permission level 2), then spectator. An empty
     * string means allowed.
     */
    private static String denial(final ServerPlayer player){if(!policy.enabled)return"disabled";if(policy.operatorsOnly&&!player.hasPermissions(2))return"operators";if(player.isSpectator())return"spectator";return"";}
    private static void send(final ServerPlayer player,final RadarPackets.Request request,final String status,final List<Target> targets,final int total){
        // The reported range is the smaller of the client's filter range and the policy maximum; a
        // client asking for 500 with a maximum of 256 gets 256.
        PacketDistributor.sendToPlayer(player,new RadarPackets.Snapshot(request.revision(),player.level().dimension().location().toString(),status,policy.maximumRange,Math.min(request.filter().range(),policy.maximumRange),policy.scanIntervalTicks,policy.allowOwnedPokemon,total,targets));
    }

    /**
     * Anyone can run status. Reload needs permission level 2 and swaps the policy, which the next
     * tick's interval check already uses.
     */
    @SubscribeEvent public void commands(final RegisterCommandsEvent event){
        event.getDispatcher().register(Commands.literal("cobbleradar")
            .then(Commands.literal("status").executes(c->{c.getSource().sendSuccess(()->Component.literal("Cobble Radar 1.3.0 | enabled="+policy.enabled+" | range="+policy.maximumRange+" | interval="+policy.scanIntervalTicks+"t | results="+policy.maximumResults),false);return 1;}))
            .then(Commands.literal("reload").requires(s->s.hasPermission(2)).executes(c->{policy=ServerPolicy.load();c.getSource().sendSuccess(()->Component.literal("Cobble Radar: server policy reloaded. enabled="+policy.enabled),true);return 1;})));
    }
}

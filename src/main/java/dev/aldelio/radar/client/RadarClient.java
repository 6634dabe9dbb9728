package dev.aldelio.radar.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.aldelio.radar.RadarMod;
import dev.aldelio.radar.core.RadarMath;
import dev.aldelio.radar.core.Target;
import dev.aldelio.radar.core.Targeting;
import dev.aldelio.radar.net.RadarPackets;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class RadarClient {
    public static ClientConfig config=new ClientConfig();
    public static RadarPackets.Snapshot snapshot;
    private static final KeyMapping OPEN=new KeyMapping("key.aldelio_cobble_radar.open",InputConstants.KEY_R,"key.categories.aldelio_cobble_radar");
    private static final KeyMapping NEXT=new KeyMapping("key.aldelio_cobble_radar.next",InputConstants.KEY_N,"key.categories.aldelio_cobble_radar");
    private static UUID selected;
    private static Set<UUID> announced=Set.of();
    private static int revision;
    private static long ticks;
    private RadarClient() {}

    /** The client's start: loads the config, takes the snapshots and joins keys, ticks and the HUD to the game. */
    public static void start(final IEventBus modBus){config=ClientConfig.load();RadarPackets.clientReceiver=RadarClient::receive;modBus.addListener(RegisterKeyMappingsEvent.class,e->{e.register(OPEN);e.register(NEXT);});NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class,RadarClient::tick);NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post.class,e->{if(config.enabled&&!(Minecraft.getInstance().screen instanceof MoveHudScreen))RadarHud.render(e.getGuiGraphics(),false);});}
    /** The server's status word, or the client's own: "paused" while switched off, "waiting" before the first snapshot. */
    public static String status(){return !config.enabled?"paused":snapshot==null?"waiting":snapshot.status();}
    public static Target target(){if(snapshot!=null)for(final Target t:snapshot.targets())if(t.uuid().equals(selected))return t;return null;}
    /** The live position when the client level holds the same entity, else the snapshot's. */
    public static double[] position(final Target t){final Minecraft mc=Minecraft.getInstance();final Entity e=mc.level==null?null:mc.level.getEntity(t.entityId());return e!=null&&e.getUUID().equals(t.uuid())?new double[]{e.getX(),e.getY(),e.getZ()}:new double[]{t.x(),t.y(),t.z()};}
    public static Component name(final Target t){return t.translationKey().isEmpty()?Component.literal(t.name()):Component.translatableWithFallback(t.translationKey(),t.name());}
    /** Saves the config and sends the new filter under a new revision; a snapshot of an older one is dropped and the request sent again, since the server ignores a change within 5 ticks of the last. */
    public static void changed(){try{config.save();}catch(final IOException e){RadarMod.LOG.error("Cannot save radar config {}",ClientConfig.path(),e);}revision++;request();}
    private static void request(){if(Minecraft.getInstance().player!=null)PacketDistributor.sendToServer(new RadarPackets.Request(config.enabled,revision,config.filter()));}
    private static void receive(final RadarPackets.Snapshot s){if(s.revision()!=revision){request();return;}snapshot=s;selected=Targeting.choose(s.targets(),selected,config.automaticTarget);final Set<UUID> now=new HashSet<>();for(final Target t:s.targets())if(Targeting.priority(t)&&now.add(t.uuid())&&config.notifyRare&&!announced.contains(t.uuid()))announce(t);announced=now;}
    private static void announce(final Target t){final LocalPlayer p=Minecraft.getInstance().player;final double[] at=position(t);final double dx=at[0]-p.getX(),dy=at[1]-p.getY(),dz=at[2]-p.getZ();p.displayClientMessage(Component.translatable("radar.notify_message",name(t),Math.round(Math.sqrt(dx*dx+dy*dy+dz*dz)),RadarMath.cardinal(dx,dz)),false);if(config.sound)p.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP,1f,1f);}
    /** The request is resent every 100 ticks as a heartbeat, well inside the server's 300-tick expiry. */
    private static void tick(final ClientTickEvent.Post e){final Minecraft mc=Minecraft.getInstance();if(mc.player==null){snapshot=null;selected=null;announced=Set.of();ticks=0;TargetPortrait.reset();return;}while(OPEN.consumeClick())mc.setScreen(new RadarScreen(mc.screen));while(NEXT.consumeClick())if(snapshot!=null)selected=Targeting.next(snapshot.targets(),selected,config.automaticTarget);if(config.enabled&&ticks++%100==0)request();}
}

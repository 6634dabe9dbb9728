/*
 * Wires the mod into NeoForge when it is constructed. Packet handlers are registered once the
 * payload event fires on the mod bus, and the server listener joins the game bus on every side.
 * The client part starts only on a client distribution.
 */
package dev.aldelio.radar;

import dev.aldelio.radar.client.RadarClient;
import dev.aldelio.radar.net.RadarPackets;
import dev.aldelio.radar.server.RadarServer;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("aldelio_cobble_radar")
public final class RadarMod {
    public static final Logger LOG = LoggerFactory.getLogger("aldelio_cobble_radar");

    public RadarMod(IEventBus modBus, Dist dist) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, RadarPackets::register);
        NeoForge.EVENT_BUS.register(new RadarServer());
        if (dist.isClient()) RadarClient.start(modBus);
    }
}

// Stand-in for the game's start: loads the @Mod class named on the command line, runs an integrated server with one
// local player, and reads input lines until end of input; what the game would show prints to standard output.
package net.minecraft.client.main;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.platform.InputConstants;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Unlike the game's Main, which parses launch options and opens a window, this one takes only a
 * mod class name, drives the game from text lines on standard input, and prints what would be
 * shown.
 */
public final class Main {
    private static final UUID PLAYER = UUID.nameUUIDFromBytes("Dev".getBytes());
    private static final Minecraft MC = Minecraft.getInstance();
    private static MinecraftServer server;
    private static ServerPlayer player;

    public static void main(String[] args) throws IOException {
        start(args[0]);
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) run(line);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    public static void start(String modClass) {
        IEventBus modBus = BusBuilder.builder().build();
        try {
            Class<?> mod = Class.forName(modClass);
            ModList.get().add(mod.getAnnotation(Mod.class).value());
            var constructor = mod.getConstructors()[0];
            // A constructor parameter of type Dist gets CLIENT, and a parameter of any other type
            // gets the mod bus; FML can also inject values such as the ModContainer.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(t -> t == Dist.class ? Dist.CLIENT : modBus).toArray());
        } catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot load mod " + modClass, e); }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        server = MC.singleplayerServer = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
        login();
    }

    public static void run(String line) {
        String[] w = line.strip().split("\\s+");
        try {
            switch (w[0]) {
                case "", "#" -> { }
                case "spawn" -> spawn(w);
                case "move" -> {
                    for (var p : List.of(player, MC.player)) { p.setPos(d(w[1]), d(w[2]), d(w[3])); if (w.length > 4) p.setYRot(Float.parseFloat(w[4])); }
                }
                case "gamemode" -> player.spectator = w[1].equals("spectator");
                case "op" -> player.permissionLevel = Integer.parseInt(w[1]);
                case "tick" -> { for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick(); }
                case "logout" -> logout();
                case "login" -> login();
                case "key" -> KeyMapping.ALL.stream().filter(k -> k.getName().equals(w[1]) && MC.screen == null).forEach(KeyMapping::click);
                case "click" -> { MC.screen.mouseClicked(d(w[1]), d(w[2]), 0); if (MC.screen != null) MC.screen.mouseReleased(d(w[1]), d(w[2]), 0); }
                case "drag" -> {
                    MC.screen.mouseClicked(d(w[1]), d(w[2]), 0);
                    if (MC.screen != null) MC.screen.mouseDragged(d(w[3]), d(w[4]), 0, d(w[3]) - d(w[1]), d(w[4]) - d(w[2]));
                    if (MC.screen != null) MC.screen.mouseReleased(d(w[3]), d(w[4]), 0);
                }
                case "scroll" -> MC.screen.mouseScrolled(d(w[1]), d(w[2]), 0, d(w[3]));
                case "type" -> line.strip().substring(4).strip().chars().forEach(c -> MC.screen.charTyped((char) c, 0));
                case "escape" -> MC.screen.keyPressed(InputConstants.KEY_ESCAPE, 0, 0);
                case "backspace" -> MC.screen.keyPressed(InputConstants.KEY_BACKSPACE, 0, 0);
                case "shot" -> ImageIO.write(render().image(), "png", new File(w[1]));
                default -> {
                    if (!w[0].startsWith("/")) throw new IllegalArgumentException("Unknown input: " + line);
                    server.commands.execute(line.strip().substring(1), new CommandSourceStack(player, player.permissionLevel));
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e);
        } catch (RuntimeException e) { System.out.println("[error] " + e.getMessage()); }
    }

    public static GuiGraphics render() {
        GuiGraphics g = new GuiGraphics(new BufferedImage(MC.getWindow().getGuiScaledWidth(), MC.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB));
        g.fill(0, 0, MC.getWindow().getGuiScaledWidth(), MC.getWindow().getGuiScaledHeight(), 0xFF5C8A4A);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        if (MC.screen != null) MC.screen.render(g, 0, 0, 0);
        return g;
    }

    private static double d(String value) { return Double.parseDouble(value); }

    private static void spawn(String[] w) {
        var species = PokemonSpecies.getByName(w[1]);
        if (species == null) throw new IllegalArgumentException("Unknown species: " + w[1]);
        var pokemon = new Pokemon(species, Integer.parseInt(w[2]));
        var entity = new PokemonEntity(server.overworld(), pokemon);
        entity.setPos(d(w[3]), d(w[4]), d(w[5]));
        for (String flag : Arrays.copyOfRange(w, 6, w.length)) {
            switch (flag) {
                case "shiny" -> pokemon.shiny = true;
                case "alpha" -> pokemon.alpha = true;
                case "owned" -> pokemon.ownerUUID = PLAYER;
                case "battling" -> entity.battling = true;
                default -> throw new IllegalArgumentException("Unknown flag: " + flag);
            }
        }
        server.overworld().entities.add(entity);
        System.out.println("Spawned " + species.getName() + " (entity " + entity.getId() + ")");
    }

    private static void tick() {
        server.overworld().gameTime++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static void login() {
        player = new ServerPlayer(server.overworld(), PLAYER);
        player.setPos(0, 64, 0);
        server.getPlayerList().getPlayers().add(player);
        MC.level = new ClientLevel(server.overworld());
        MC.player = new LocalPlayer(MC.level, PLAYER);
        MC.player.setPos(0, 64, 0);
        System.out.println("Dev joined the game");
    }

    private static void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().remove(player);
        MC.setScreen(null);
        MC.player = null;
        MC.level = null;
        System.out.println("Dev left the game");
    }
}

// Stand-in for Minecraft's Minecraft: the client singleton holding font, player, level, screen and the integrated server.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Font font;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final GameRenderer gameRenderer;
    public MinecraftServer singleplayerServer;
    private final Window window;

    private Minecraft() { font = new Font(); gameRenderer = new GameRenderer(); window = new Window(); }
    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }
    /**
     * Unlike Minecraft's, the old screen gets no removed call, and init always gets the fixed
     * 427x240 window size.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}

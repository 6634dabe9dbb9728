// Stand-in for NeoForge's RenderGuiEvent: fired after the HUD is drawn, carrying the GuiGraphics.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics g;

    protected RenderGuiEvent(GuiGraphics g) { this.g = g; }
    public GuiGraphics getGuiGraphics() { return g; }

    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics g) { super(g); }
    }
}

// Stand-in for Minecraft's Button: a clickable grey box with centred text that runs its OnPress.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's Button, which draws a textured sprite and keeps the narration callback for
 * createNarrationMessage, this one fills a flat grey box and drops the narration argument.
 */
public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }
    public interface CreateNarration { Component createNarrationMessage(Supplier<Component> message); }
    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
    protected final OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }
    public void onPress() { onPress.onPress(this); }
    @Override public void onClick(double mx, double my) { onPress(); }
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(),
            !active ? 0xFF404040 : isHoveredOrFocused() ? 0xFF9A9A9A : 0xFF6F6F6F);
        var font = Minecraft.getInstance().font;
        String text = getMessage().getString();
        g.drawString(font, text, getX() + (getWidth() - font.width(text)) / 2, getY() + (getHeight() - 8) / 2,
            active ? 0xFFFFFFFF : 0xFFA0A0A0, false);
    }
}

package dev.aldelio.radar.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A flat 20px button. An inactive tab is the current one and is highlighted; other inactive
 * buttons are dimmed.
 */
final class RadarButton extends Button {
    public boolean tabStyle;
    public boolean selected;

    RadarButton(Component text, int x, int y, int width, Button.OnPress onPress) {
        super(x, y, width, 20, text, onPress, DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean current = tabStyle && !active;
        boolean hover = active && isHoveredOrFocused();
        int fill = current ? 0xFF3C4941 : !active ? 0xFF1D2528 : selected ? 0xFF34483B : 0xFF303B3B;
        int border = current || selected && !hover ? 0xFF82CE94
            : hover ? 0xFFDFE7DA : active ? 0xFF858F8C : 0xFF3F4A49;
        CobbleTheme.frame(graphics, getX(), getY(), getWidth(), 20, fill, border);
        if (current) {
            // A red marker along the bottom edge of the current tab.
            graphics.fill(getX() + 1, getY() + 17, getX() + getWidth() - 1, getY() + 19, 0xFFD96067);
        }
        var font = Minecraft.getInstance().font;
        String text = RadarHud.fit(font, getMessage().getString(), getWidth() - 8);
        graphics.drawString(font, text, getX() + (getWidth() - font.width(text)) / 2, getY() + 6,
            active || current ? 0xFFF4F3EB : 0xFF8A9490, false);
    }
}

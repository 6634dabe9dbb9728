/*
 * Repositions the HUD by dragging its preview. Each frame dims the screen, draws the HUD in
 * preview mode and centres a hint at the bottom. A click inside the preview starts a drag and
 * records where the panel was grabbed. Each drag event turns the panel's new top-left corner back
 * into the shared config fractions that the next render reads, and a release ends the drag.
 * Closing returns to the screen this one was opened from, and the game keeps running meanwhile.
 */
package dev.aldelio.radar.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Drags the HUD preview. The position is stored as the hudX and hudY fractions RadarHud reads.
 */
final class MoveHudScreen extends Screen {
    private final Screen parent;
    private boolean dragging;
    private double offsetX, offsetY;

    MoveHudScreen(Screen parent) {
        super(Component.translatable("radar.move"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        graphics.fill(0, 0, width, height, 0x900E1518);
        RadarHud.render(graphics, true);
        String hint = RadarHud.fit(font, Component.translatable("radar.move_hint").getString(), width - 8);
        graphics.drawString(font, hint, (width - font.width(hint)) / 2, height - 14, 0xFFF4F3EB, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        RadarHud.Bounds b = RadarHud.bounds(true);
        // Remembers where the panel was grabbed, so it does not jump to the pointer.
        dragging = mouseX >= b.x() && mouseX < b.x() + b.width() && mouseY >= b.y() && mouseY < b.y() + b.height();
        offsetX = mouseX - b.x();
        offsetY = mouseY - b.y();
        return dragging || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!dragging) {
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
        // Inverse of RadarHud.bounds: x = 4 + (width - panel - 8) * hudX.
        RadarHud.Bounds b = RadarHud.bounds(true);
        // Example with a screen 427 wide and a panel 116 wide: the free span is 427 - 116 - 8 =
        // 303. A left edge at x 307 gives (307 - 4) / 303 = 1. Math.max(1, …) prevents a division
        // by zero when the panel fills the width.
        RadarClient.config.hudX = Math.clamp((mouseX - offsetX - 4) / Math.max(1, width - b.width() - 8), 0.0, 1.0);
        RadarClient.config.hudY = Math.clamp((mouseY - offsetY - 4) / Math.max(1, height - b.height() - 8), 0.0, 1.0);
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        boolean was = dragging;
        dragging = false;
        return was || super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

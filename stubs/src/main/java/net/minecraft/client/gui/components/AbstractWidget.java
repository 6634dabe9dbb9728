// Stand-in for Minecraft's AbstractWidget: a positioned, focusable GUI element with a message and tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean visible = true, active = true;
    private int x, y;
    private final int width, height;
    private Component message;
    private Tooltip tooltip;
    private boolean focused, hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }
    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public Tooltip getTooltip() { return tooltip; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isHovered() { return hovered; }
    public boolean isHoveredOrFocused() { return hovered || focused; }
    public boolean isActive() { return visible && active; }
    public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + width && my < y + height; }
    public void render(GuiGraphics g, int mx, int my, float pt) {
        if (!visible) return;
        hovered = isMouseOver(mx, my);
        renderWidget(g, mx, my, pt);
    }
    protected abstract void renderWidget(GuiGraphics g, int mx, int my, float pt);
    /**
     * Accepts any mouse button and plays no click sound; Minecraft's widget takes only the left
     * button.
     */
    public boolean mouseClicked(double mx, double my, int button) {
        if (!active || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }
    public void onClick(double mx, double my) {}
    /**
     * Calls onDrag and reports the drag handled for any button, where Minecraft checks the button.
     */
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) { onDrag(mx, my, dx, dy); return true; }
    protected void onDrag(double mx, double my, double dx, double dy) {}
    /**
     * Always false, with no onRelease call.
     */
    public boolean mouseReleased(double mx, double my, int button) { return false; }
    public boolean keyPressed(int key, int scan, int mods) { return false; }
    public boolean charTyped(char c, int mods) { return false; }
}

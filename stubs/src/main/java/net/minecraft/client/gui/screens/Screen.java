// Stand-in for Minecraft's Screen: holds widgets, renders them and routes mouse and key input by focus.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height;
        init();
    }
    protected void init() {}
    protected void clearWidgets() { children.clear(); focused = null; }
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { children.add(widget); return widget; }
    public List<AbstractWidget> children() { return children; }
    public Component getTitle() { return title; }
    public boolean isPauseScreen() { return true; }
    public void onClose() { minecraft.setScreen(null); }
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderBackground(g, mx, my, pt);
        for (AbstractWidget widget : children) widget.render(g, mx, my, pt);
    }
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) { g.fill(0, 0, width, height, 0xC0101010); }
    public boolean mouseClicked(double mx, double my, int button) {
        focused = null;
        // A copy, since a click may rebuild the widgets.
        for (AbstractWidget widget : List.copyOf(children)) {
            if (focused == null && widget.mouseClicked(mx, my, button)) focused = widget;
            widget.setFocused(widget == focused);
        }
        return focused != null;
    }
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        return focused != null && focused.mouseDragged(mx, my, button, dx, dy);
    }
    public boolean mouseReleased(double mx, double my, int button) { return focused != null && focused.mouseReleased(mx, my, button); }
    /**
     * Scrolling is never passed on here; Minecraft's Screen hands it to the child under the
     * pointer.
     */
    public boolean mouseScrolled(double x, double y, double horizontal, double vertical) { return false; }
    /**
     * Escape always closes the screen here, with no shouldCloseOnEsc check and no tab focus moves;
     * Minecraft's Screen has both.
     */
    public boolean keyPressed(int key, int scan, int mods) {
        if (key != InputConstants.KEY_ESCAPE) return focused != null && focused.keyPressed(key, scan, mods);
        onClose();
        return true;
    }
    public boolean charTyped(char c, int mods) { return focused != null && focused.charTyped(c, mods); }
}

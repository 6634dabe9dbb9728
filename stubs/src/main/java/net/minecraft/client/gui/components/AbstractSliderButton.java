// Stand-in for Minecraft's AbstractSliderButton: a widget holding a 0..1 value set by clicking or dragging.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Has no keyboard handling, so arrow keys do not move it as they do in Minecraft.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int w, int h, Component message, double value) {
        super(x, y, w, h, message);
        this.value = value;
    }
    @Override public void onClick(double mx, double my) { setFromMouse(mx); }
    @Override protected void onDrag(double mx, double my, double dx, double dy) { setFromMouse(mx); }
    private void setFromMouse(double mx) {
        double old = value;
        value = Math.clamp((mx - (getX() + 4)) / (getWidth() - 8), 0.0, 1.0);
        if (value != old) applyValue();
        updateMessage();
    }
    protected abstract void updateMessage();
    protected abstract void applyValue();
}

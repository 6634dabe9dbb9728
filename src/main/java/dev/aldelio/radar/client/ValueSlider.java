/*
 * Adapts the built-in slider, which holds a fraction from 0 to 1, to a real range. The constructor
 * maps the start value into that fraction, and actual() maps it back for the label and the change
 * callback.
 */
package dev.aldelio.radar.client;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

final class ValueSlider extends AbstractSliderButton {
    private final double minimum;
    private final double maximum;
    private final DoubleConsumer changed;
    private final DoubleFunction<Component> label;

    ValueSlider(int x, int y, int width, double value, double minimum, double maximum,
                DoubleFunction<Component> label, DoubleConsumer changed) {
        super(x, y, width, 20, Component.empty(),
            (value - minimum) / (maximum - minimum));
        this.minimum = minimum;
        this.maximum = maximum;
        this.label = label;
        this.changed = changed;
        // The superclass receives an empty message, so the label is set here once the fields it
        // needs are assigned.
        updateMessage();
    }

    private double actual() {
        return minimum + value * (maximum - minimum);
    }

    @Override
    protected void updateMessage() {
        setMessage(label.apply(actual()));
    }

    @Override
    protected void applyValue() {
        // Every value change passes the mapped value, not the raw fraction, to the callback.
        changed.accept(actual());
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = getX();
        int top = getY();
        int width = getWidth();
        CobbleTheme.frame(graphics, left, top, width, 20, 0xFF303B3B,
            isHoveredOrFocused() ? 0xFFDFE7DA : 0xFF858F8C);
        // The handle sits on a track inset 4 px on each side: width 200 at value 0.5 puts it 96 px
        // past left + 4.
        int handle = left + 4 + (int) ((width - 8) * value);
        graphics.fill(left + 4, top + 15, left + width - 4, top + 18, 0xFF131D19);
        graphics.fill(left + 4, top + 15, handle, top + 18, 0xFF82CE94);
        CobbleTheme.cut(graphics, handle - 3, top + 13, 6, 6, 0xFF11191C);
        graphics.fill(handle - 2, top + 14, handle + 2, top + 18, 0xFFD96067);
        var font = Minecraft.getInstance().font;
        String text = RadarHud.fit(font, getMessage().getString(), width - 14);
        graphics.drawString(font, text, left + (width - font.width(text)) / 2, top + 4, 0xFFF4F3EB, false);
    }
}

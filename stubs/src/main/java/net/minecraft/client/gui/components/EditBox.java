// Stand-in for Minecraft's EditBox: a single-line text field that appends typed chars and handles backspace.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, textColor = 0xFFE0E0E0;
    private Component hint;
    private Consumer<String> responder = text -> {};

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
        this.font = font;
    }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public String getValue() { return value; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setTextColor(int color) { textColor = color; }
    public void setValue(String text) { change(text.length() > maxLength ? text.substring(0, maxLength) : text); }
    private void change(String text) { value = text; responder.accept(value); }
    /**
     * Each char is added at the end of the text, and no chars are filtered out; Minecraft's
     * EditBox inserts at the cursor, replacing any selection, and rejects disallowed chars.
     */
    @Override public boolean charTyped(char c, int mods) {
        if (isFocused() && value.length() < maxLength) change(value + c);
        return isFocused();
    }
    /**
     * Only backspace is handled, and it removes the last char; Minecraft's EditBox also handles
     * delete, the arrow keys, home, end, and the select, copy and paste shortcuts.
     */
    @Override public boolean keyPressed(int key, int scan, int mods) {
        if (!isFocused() || key != InputConstants.KEY_BACKSPACE) return false;
        if (!value.isEmpty()) change(value.substring(0, value.length() - 1));
        return true;
    }
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        int x = getX(), y = getY();
        g.fill(x, y, x + getWidth(), y + getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, 0xFF000000);
        boolean showHint = value.isEmpty() && hint != null && !isFocused();
        String text = font.plainSubstrByWidth(showHint ? hint.getString() : value, getWidth() - 8);
        g.drawString(font, text, x + 4, y + (getHeight() - 8) / 2, showHint ? 0xFF808080 : textColor, false);
    }
}

// Stand-in for Minecraft's Font: a fixed-width font of 6 px per char with 9 px lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }
    public String plainSubstrByWidth(String text, int width) { return text.substring(0, Math.min(text.length(), width / 6)); }
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        // Breaks only at spaces, so a word wider than maxWidth stays whole, unlike Minecraft's
        // splitter.
        for (String word : text.getString().split(" ")) {
            if (line.isEmpty()) line = word;
            else if (width(line + " " + word) <= maxWidth) line += " " + word;
            else { lines.add(new FormattedCharSequence(line)); line = word; }
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }
}

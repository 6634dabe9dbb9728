// Stand-in for Minecraft's GuiGraphics: paints fills and text into an ARGB BufferedImage through the pose and scissor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Vector3f;

public class GuiGraphics {
    static { System.setProperty("java.awt.headless", "true"); }
    /**
     * Records every string drawn, which Minecraft's GuiGraphics does not.
     */
    public final List<String> texts = new ArrayList<>();
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    private Rectangle scissor;

    public GuiGraphics(BufferedImage image) { this.image = image; }
    public PoseStack pose() { return pose; }
    public BufferedImage image() { return image; }
    public void flush() {}
    /**
     * Replaces the earlier scissor instead of intersecting it on a stack as Minecraft does;
     * disableScissor clears it entirely.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1); }
    public void disableScissor() { scissor = null; }
    private Rectangle clip() {
        Rectangle bounds = new Rectangle(image.getWidth(), image.getHeight());
        return scissor == null ? bounds : bounds.intersection(scissor);
    }
    private Vector3f at(float x, float y) { return pose.last().pose().transformPosition(new Vector3f(x, y, 0)); }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        int left = Math.round(Math.min(a.x, b.x)), top = Math.round(Math.min(a.y, b.y));
        Rectangle r = clip().intersection(new Rectangle(left, top,
            Math.round(Math.max(a.x, b.x)) - left, Math.round(Math.max(a.y, b.y)) - top));
        for (int y = r.y; y < r.y + r.height; y++)
            for (int x = r.x; x < r.x + r.width; x++) image.setRGB(x, y, blend(image.getRGB(x, y), argb));
    }
    private static int blend(int dst, int src) {
        int sa = src >>> 24, da = dst >>> 24;
        if (sa == 255 || sa == 0) return sa == 0 ? dst : src;
        int oa = sa + da * (255 - sa) / 255, out = oa << 24;
        for (int s = 0; s <= 16; s += 8)
            out |= ((src >> s & 255) * sa * 255 + (dst >> s & 255) * da * (255 - sa)) / (oa * 255) << s;
        return out;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (shadow) paint(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        paint(text, x, y, color);
        return x + font.width(text);
    }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }
    private void paint(String text, int x, int y, int color) {
        Vector3f p = at(x, y + 8);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setClip(clip());
        // Glyphs come from AWT's monospaced font sized by the pose's m00, not from Minecraft's
        // font.
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10).deriveFont(10 * pose.last().pose().m00()));
        g.setColor(new Color(color, true));
        g.drawString(text, p.x, p.y);
        g.dispose();
    }
}

// Stand-in for Minecraft's KeyMapping: a named key binding that counts presses until consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private int clicks;

    public KeyMapping(String name, int key, String category) { this.name = name; ALL.add(this); }
    public String getName() { return name; }
    public void click() { clicks++; }
    public boolean consumeClick() { return clicks > 0 && clicks-- > 0; }
}

// Stand-in for Minecraft's InputConstants: the GLFW key codes the mod uses.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256, KEY_BACKSPACE = 259, KEY_R = 82, KEY_N = 78;
}

// Stand-in for Minecraft's Lighting: no lighting state here, so a no-op.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void setupFor3DItems() {}
}

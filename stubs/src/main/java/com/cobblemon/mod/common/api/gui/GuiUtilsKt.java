// Stand-in for Cobblemon's GuiUtilsKt: portrait drawing, a no-op without models.
package com.cobblemon.mod.common.api.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.resources.ResourceLocation;

public class GuiUtilsKt {
    public static void drawPosablePortrait(ResourceLocation id, PoseStack pose, float scale, float baseScale, boolean reversed, FloatingState state, float partialTicks) {}
}

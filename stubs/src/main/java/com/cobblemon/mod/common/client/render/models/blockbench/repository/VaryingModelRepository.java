// Stand-in for Cobblemon's VaryingModelRepository: no models or textures exist here, so lookups return null.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.client.render.SpriteType;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import net.minecraft.resources.ResourceLocation;

public class VaryingModelRepository {
    public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();

    public Object getSprite(ResourceLocation id, FloatingState state, SpriteType type) { return null; }
    public Object getTextureNoSubstitute(ResourceLocation id, FloatingState state) { return null; }
}

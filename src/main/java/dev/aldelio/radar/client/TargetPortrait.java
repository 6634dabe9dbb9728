/*
 * Draws a small framed portrait of a radar target as a posed species model, or as a ball icon when
 * portraits are off or the model cannot be drawn. Static fields cache the model state for one
 * target at a time: prepare() rebuilds it only when the uuid, species or aspect set changes, and
 * render() draws it clipped to the frame. A render failure marks the cache unavailable, so the
 * ball is used until the target changes or reset() clears the cache.
 */
package dev.aldelio.radar.client;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.SpriteType;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.aldelio.radar.RadarMod;
import dev.aldelio.radar.core.Target;

import java.util.HashSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector4f;

final class TargetPortrait {
    /**
     * key identifies the cached target, and available tells whether the cached state has a usable
     * portrait sprite or texture.
     */
    private static String key = "";
    private static FloatingState state;
    private static RenderablePokemon pokemon;
    private static boolean available;

    private TargetPortrait() {
    }

    static void reset() {
        key = "";
        state = null;
        pokemon = null;
        available = false;
    }

    static void render(GuiGraphics graphics, Target target, int x, int y, int size) {
        CobbleTheme.frame(graphics, x - 1, y - 1, size + 2, size + 2, 0xFF38483E, 0xFF717B72);
        if (!RadarClient.config.portraits || !prepare(target)) {
            CobbleTheme.ball(graphics, CobbleTheme.ballFor(target), x + 3, y + 3, size - 6);
            return;
        }

        var minecraft = Minecraft.getInstance();
        // The frame's corners are mapped through the current pose matrix, so the scissor rectangle
        // matches where the frame lands on screen.
        var top = new Vector4f(x + 1, y + 1, 0, 1).mul(graphics.pose().last().pose());
        var bottom = new Vector4f(x + size - 1, y + size - 1, 0, 1).mul(graphics.pose().last().pose());
        // Flushing first keeps draws that are already batched from being clipped by the new
        // scissor.
        graphics.flush();
        graphics.enableScissor((int) Math.floor(top.x), (int) Math.floor(top.y),
            (int) Math.ceil(bottom.x), (int) Math.ceil(bottom.y));
        var pose = new PoseStack();
        pose.mulPose(graphics.pose().last().pose());
        try {
            if (minecraft.level != null) {
                // Game time is reduced modulo Integer.MAX_VALUE so it fits the int age passed to
                // the state.
                state.updateAge((int) (minecraft.level.getGameTime() % Integer.MAX_VALUE));
            }
            // The model is centred horizontally at the frame top, moved to depth 300, and scaled
            // so that a size of 40 px is unit scale.
            pose.translate(x + size / 2f, y, 300f);
            pose.scale(size / 40f, size / 40f, 1f);
            GuiUtilsKt.drawPosablePortrait(pokemon.getSpecies().getResourceIdentifier(), pose, 13f,
                pokemon.getForm().getBaseScale(), false, state, 0f);
        } catch (RuntimeException exception) {
            // Because key stays the same, prepare() keeps returning false for this target, so the
            // failing model is not retried every frame.
            available = false;
            RadarMod.LOG.warn("Could not render radar portrait for {}: {}", target.species(), exception.toString());
        } finally {
            graphics.flush();
            graphics.disableScissor();
            // Cleanup runs even after a failure: pending portrait draws are flushed inside the
            // scissor before it is removed, and lighting is set back for item rendering.
            Lighting.setupFor3DItems();
        }
        if (!available) {
            CobbleTheme.ball(graphics, CobbleTheme.ballFor(target), x + 3, y + 3, size - 6);
        }
    }

    private static boolean prepare(Target target) {
        String next = target.uuid() + "|" + target.species() + "|" + target.aspects();
        if (next.equals(key)) {
            return available;
        }
        key = next;
        available = false;
        // An unknown or unparsable species id leaves available false while key is already updated,
        // so the lookup is not repeated every frame.
        var species = PokemonSpecies.getByIdentifier(ResourceLocation.tryParse(target.species()));
        if (species == null) {
            return false;
        }
        state = new FloatingState();
        state.setCurrentAspects(new HashSet<>(target.aspects()));
        pokemon = new RenderablePokemon(species, new HashSet<>(target.aspects()), ItemStack.EMPTY);
        try {
            var models = VaryingModelRepository.INSTANCE;
            // The portrait counts as available when the repository returns a portrait sprite or a
            // texture for these aspects; a lookup that throws counts as unavailable.
            available = models.getSprite(species.getResourceIdentifier(), state, SpriteType.PORTRAIT) != null
                || models.getTextureNoSubstitute(species.getResourceIdentifier(), state) != null;
        } catch (RuntimeException exception) {
            available = false;
        }
        return available;
    }
}

// Stand-in for Minecraft's ItemRenderer: item models (from the ModelManager), drawn nowhere; an item
// rendered with a model is kept in the buffer source, with its pose, and the items drawn into the world
// with where their pose put them.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ItemRenderer {
    /** The items drawn into the world since the last frame began, each at its pose's translation (relative to the camera). */
    public final List<Drawn> drawnInWorld = new ArrayList<>();

    public record Drawn(ItemStack stack, Vector3f at) {}

    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        return Minecraft.getInstance().getModelManager().getModel(new ModelResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()), "inventory"));
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffer, int light, int overlay, BakedModel model) {
        if (buffer instanceof MultiBufferSource.BufferSource source) source.items.add(Map.entry(stack.copy(), new Matrix4f(pose.last().pose())));
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffer, @Nullable Level level, int seed) {
        if (!stack.isEmpty()) drawnInWorld.add(new Drawn(stack.copy(), pose.last().pose().getTranslation(new Vector3f())));
    }
}

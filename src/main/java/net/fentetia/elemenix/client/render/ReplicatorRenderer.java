/*
 * Draws the item a replicator block entity is replicating as a small spinning model on the block.
 * Unlike the printer renderer, it has no config switch. The angle is world game time plus the
 * partial tick, times a configured speed in degrees per tick, so every replicator turns in step
 * and smoothly between ticks.
 */
package net.fentetia.elemenix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.ReplicatorBlockEntity;
import net.fentetia.elemenix.config.ClientConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Quaternionf;

/**
 * Spins the item being replicated on top of the replicator.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class ReplicatorRenderer implements BlockEntityRenderer<ReplicatorBlockEntity> {

    public ReplicatorRenderer() {
    }

    @Override
    public void render(ReplicatorBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {

        // An empty stack means nothing is being replicated, so nothing is drawn.
        ItemStack stack = blockEntity.getReplicatingItemStack();
        if (stack.isEmpty()) {
            return;
        }

        // The level supplies game time and is passed to the item renderer.
        Level level = blockEntity.getLevel();
        if (level == null) {
            return;
        }

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();

        // With a speed of 3 at game time 10 and partial tick 0, the angle is 30 degrees.
        float angleDegrees = (level.getGameTime() + partialTick)
                * ClientConfig.REPLICATOR_ITEM_ROTATION_SPEED.get().floatValue();

        poseStack.pushPose();
        // Offsets stay in block units because they come before the scale; the item sits 0.4075
        // blocks up at the horizontal centre.
        poseStack.translate(0.5D, 0.5F - 0.0925F, 0.5D);
        poseStack.scale(0.18F, 0.18F, 0.18F);
        // Rotating about Y after the translation spins the item around the block's centre line.
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(angleDegrees)));

        // packedLight matches the item to block lighting; the given packedOverlay is not used.
        itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, OverlayTexture.NO_OVERLAY,
                poseStack, bufferSource, level, 0);

        // Restores the pose stack for the next renderer.
        poseStack.popPose();
    }
}

/*
 * Draws the item a printer block entity is printing as a small spinning model on the block, but
 * only when the client config enables the preview. The angle comes from world game time plus the
 * partial tick, times a configured speed in degrees per tick. Every printer in a level therefore
 * turns in step, and the motion stays smooth between ticks.
 */
package net.fentetia.elemenix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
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
 * Spins the item being printed on top of a printer.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class PrinterRenderer implements BlockEntityRenderer<AbstractPrinterBlockEntity> {

    public PrinterRenderer() {
    }

    @Override
    public void render(AbstractPrinterBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {

        // Checked first so a disabled preview skips all further work.
        if (!ClientConfig.SHOW_PRINTER_ITEM_PREVIEW.get()) {
            return;
        }

        // Nothing is printing, so nothing is drawn.
        ItemStack stack = blockEntity.getPrintingItemStack();
        if (stack.isEmpty()) {
            return;
        }

        // The level supplies game time for the angle and is passed to the item renderer.
        Level level = blockEntity.getLevel();
        if (level == null) {
            return;
        }

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();

        // With a speed of 2 at game time 100 and partial tick 0.5, the angle is 201 degrees.
        float angleDegrees = (level.getGameTime() + partialTick)
                * ClientConfig.PRINTER_ITEM_ROTATION_SPEED.get().floatValue();

        poseStack.pushPose();
        // Translated before scaling so the offsets stay in block units: horizontal centre, 0.47
        // blocks up.
        poseStack.translate(0.5D, 0.47D, 0.5D);
        poseStack.scale(0.18F, 0.18F, 0.18F);
        // Rotating about Y after the translation spins the item in place around the block's centre
        // line.
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(angleDegrees)));

        // packedLight makes the item match the block's lighting; the given packedOverlay is not
        // used.
        itemRenderer.renderStatic(stack, ItemDisplayContext.FIXED, packedLight, OverlayTexture.NO_OVERLAY,
                poseStack, bufferSource, level, 0);

        // Restores the pose stack for whatever renders next.
        poseStack.popPose();
    }
}

/*
 * Draws a registrar block entity's contents in the world each frame. The memorizer stack is
 * required: without it nothing is drawn. When it is present, it is laid flat near the bottom of
 * the block and turned to match the block's FACING. A second stack that is being registered, if
 * there is one, floats higher in the centre at a quarter of its size and spins about the vertical
 * axis at the configured speed.
 */
package net.fentetia.elemenix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.block.MemoryRegistrarBlock;
import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.config.ClientConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Quaternionf;

/**
 * Blockentity renderer for {@link MemoryRegistrarBlock}
 * <br>Renders:
 * <br> - The current Memorizer item, lying flat on the block and turned to the block's facing.
 * <br> - The stack being registered, floating centered above the block, rotated over time.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class MemoryRegistrarRenderer implements BlockEntityRenderer<MemoryRegistrarBlockEntity> {

    @Override
    public void render(
            MemoryRegistrarBlockEntity be,
            float partialTick,
            PoseStack ps,
            MultiBufferSource buffer,
            int light,
            int overlay
    ) {
        ItemStack memorizer = be.getCurrentMemorizer();
        // This early return also hides the registering stack whenever no memorizer is present.
        if (memorizer.isEmpty()) return;

        Level level = be.getLevel();
        if (level == null) return;

        Direction facing = be.getBlockState().getValue(MemoryRegistrarBlock.FACING);
        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();

        // render memorizer lying flat on the block, turned to its facing
        ps.pushPose();
        // Centres the item horizontally and lifts it 0.14 blocks from the block's base.
        ps.translate(0.5, 0.14, 0.5);
        ps.mulPose(new Quaternionf().rotationY((float) Math.toRadians(facingToYRot(facing))));
        // Rotating by -90 degrees about X tips the upright item model onto its back so it lies
        // flat, after the Y rotation has turned it toward the block's facing.
        ps.mulPose(new Quaternionf().rotationX((float) Math.toRadians(-90)));
        ps.scale(0.5f, 0.5f, 0.5f);
        // The packed light passed in by the caller is used, while the caller's overlay is replaced
        // with NO_OVERLAY; seed 0 keeps the model choice stable.
        itemRenderer.renderStatic(
                memorizer,
                ItemDisplayContext.FIXED,
                light,
                OverlayTexture.NO_OVERLAY,
                ps, buffer, level, 0
        );
        ps.popPose();

        // render registering stack floating above the block
        ItemStack registeringStack = be.getCurrentRegisteringStack();
        if (!registeringStack.isEmpty()) {
            // Adding the partial tick gives a time that moves smoothly between ticks, so the spin
            // does not step once per tick.
            double gameTime = level.getGameTime() + partialTick;
            // The angle grows linearly with time and wraps at 360; for example, a speed of 2 at
            // time 200.5 gives 401 % 360 = 41 degrees.
            float rotation = (float) (gameTime * ClientConfig.REGISTRAR_ITEM_ROTATION_SPEED.get() % 360.0);

            ps.pushPose();
            // Raised to 0.55 so the item floats above the block rather than at the memorizer's
            // height.
            ps.translate(0.5, 0.55, 0.5);
            ps.mulPose(new Quaternionf().rotationY((float) Math.toRadians(rotation)));
            ps.scale(0.25f, 0.25f, 0.25f);
            itemRenderer.renderStatic(
                    registeringStack,
                    ItemDisplayContext.FIXED,
                    light,
                    OverlayTexture.NO_OVERLAY,
                    ps, buffer, level, 0
            );
            ps.popPose();
        }
    }

    /**
     * Maps a horizontal facing to a yaw in degrees; for example, EAST gives 90. NORTH, and UP or
     * DOWN if they occur, fall to the default 0.
     */
    private static float facingToYRot(Direction dir) {
        return switch (dir) {
            case SOUTH -> 180f;
            case EAST  -> 90f;
            case WEST  -> 270f;
            default    -> 0f;
        };
    }
}

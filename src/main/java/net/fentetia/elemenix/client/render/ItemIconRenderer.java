/*
 * Draws an item stack as a 16x16 GUI icon at a screen position. When Avaritia is absent, it uses
 * the standard GuiGraphics path. Otherwise it resolves the stack's baked model, swaps in the base
 * model that AvaritiaItemModels returns when there is one, and draws that model by hand with the
 * same transforms and lighting as a normal GUI item.
 */
package net.fentetia.elemenix.client.render;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fentetia.elemenix.compat.avaritia.AvaritiaItemModels;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class ItemIconRenderer {

    /**
     * Evaluated once when the class loads, so the mod check is not repeated on every frame.
     */
    private static final boolean AVARITIA_LOADED = ModList.get().isLoaded("avaritia");

    private ItemIconRenderer() {
    }

    public static void render(GuiGraphics graphics, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }

        if (!AVARITIA_LOADED) {
            graphics.renderItem(stack, x, y);
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ItemRenderer itemRenderer = minecraft.getItemRenderer();
        // The seed 0 fixes the model choice for the stack, so the icon is the same every frame.
        BakedModel model = itemRenderer.getModel(stack, minecraft.level, minecraft.player, 0);
        BakedModel baseModel = AvaritiaItemModels.getBaseModel(model);
        // A null base model means there is no replacement, so the model resolved by the renderer
        // is drawn.
        renderModel(graphics, itemRenderer, stack, x, y, baseModel != null ? baseModel : model);
    }

    private static void renderModel(GuiGraphics graphics, ItemRenderer itemRenderer, ItemStack stack, int x, int y, BakedModel model) {
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        boolean flat = !model.usesBlockLight();
        try {
            // Moves to the centre of the 16x16 slot and raises z to 150, so the icon draws above
            // the GUI background it sits on.
            poseStack.translate(x + 8.0F, y + 8.0F, 150.0F);
            // The negative Y scale flips the model, because GUI y grows downward while model y
            // grows upward.
            poseStack.scale(16.0F, -16.0F, 16.0F);
            if (flat) {
                // Models that do not use block light are drawn with flat lighting; the finally
                // block restores 3D item lighting afterwards.
                Lighting.setupForFlatItems();
            }
            itemRenderer.render(
                stack,
                ItemDisplayContext.GUI,
                false,
                poseStack,
                graphics.bufferSource(),
                LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY,
                model
            );
            // Draws the buffered geometry now, while the flat lighting set above is still active,
            // rather than at a later batch flush.
            graphics.flush();
        } finally {
            if (flat) {
                Lighting.setupFor3DItems();
            }
            // Popping inside finally keeps the pose stack balanced even if rendering throws.
            poseStack.popPose();
        }
    }
}

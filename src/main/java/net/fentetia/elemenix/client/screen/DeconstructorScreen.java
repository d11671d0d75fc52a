/*
 * Shows the deconstructor's slots on a plain grey panel and writes the menu's storage totals
 * inside it as two white lines, with the hovered item's tooltip drawn last.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.menu.DeconstructorMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the deconstructor: its three inputs and the amounts they gave.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class DeconstructorScreen extends AbstractContainerScreen<DeconstructorMenu> {
    public DeconstructorScreen(DeconstructorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // No texture is drawn; the panel is one opaque light grey rectangle covering imageWidth by
        // imageHeight.
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // Rebuilt from the menu's data on each frame, so the lines follow the amounts as they
        // change; the two halves sit 12 pixels apart, at y 44 and 56.
        ElemenicStorage storage = new ElemenicStorage(this.menu.getData().getData());
        graphics.drawString(this.font, storage.toComponentFormer(), 8, 44, 0xFFFFFFFF, false);
        graphics.drawString(this.font, storage.toComponentLatter(), 8, 56, 0xFFFFFFFF, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}

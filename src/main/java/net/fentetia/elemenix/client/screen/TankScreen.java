/*
 * Shows a tank's stored amounts on a plain grey panel, rebuilding them from the menu's synced data
 * each frame.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.menu.TankMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the tank: its six stored amounts.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class TankScreen extends AbstractContainerScreen<TankMenu> {
    public TankScreen(TankMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Tall enough for the title and the two lines of amounts drawn at y 20 and y 32.
        this.imageHeight = 50;
        // The tank has no slots, so the inventory label is moved out of sight.
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // A plain grey fill over the whole panel; no texture is drawn.
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // A new ElemenicStorage is made every frame, so what is drawn follows the menu data as it
        // changes; the amounts are split over two lines.
        ElemenicStorage storage = new ElemenicStorage(this.menu.getData().getData());
        graphics.drawString(this.font, storage.toComponentFormer(), 8, 20, 0xFFFFFFFF, false);
        graphics.drawString(this.font, storage.toComponentLatter(), 8, 32, 0xFFFFFFFF, false);
    }
}

/*
 * Shows a shunt's menu: two arrow buttons step its filter through seven choices, and each frame
 * draws the filter name, whether the group is bound and the stored amounts, all read from the
 * menu. A click only sends the new index to the server. The label changes when the menu's value
 * does, so the screen keeps no filter state of its own.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.menu.ShuntMenu;
import net.fentetia.elemenix.network.misc.ShuntFilterPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the shunt: its filter, cycled with the arrows (unspecified after arcanix),
 * whether its group is bound, and the group's stored amounts.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class ShuntScreen extends AbstractContainerScreen<ShuntMenu> {
    public ShuntScreen(ShuntMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is only tall enough for the labels, and the player inventory label is pushed
        // far below it so it never shows.
        this.imageHeight = 76;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // Adding 6 modulo 7 steps back one place with wrap-around: index 0 becomes 6, and index 3
        // becomes 2.
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> setFilter((this.menu.getFilterIndex() + 6) % 7))
                .bounds(this.leftPos + 8, this.topPos + 18, 13, 13).build());
        // Steps forward one place and wraps: index 6 becomes 0.
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> setFilter((this.menu.getFilterIndex() + 1) % 7))
                .bounds(this.leftPos + 155, this.topPos + 18, 13, 13).build());
    }

    /** The server applies it, which unbinds the group; the screen shows it once the block updates. */
    private void setFilter(int index) {
        // Without a connection the click does nothing.
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            this.minecraft.getConnection().send(new ShuntFilterPayload(index));
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        Component filter = Component.translatable("gui.elemenix.filter", EjectorScreen.filterName(this.menu.getFilterIndex(), "gui.elemenix.filter.unspecified"));
        // Centred: with the default width of 176 and a label 60 pixels wide, x is (176 - 60) / 2 =
        // 58.
        graphics.drawString(this.font, filter, (this.imageWidth - this.font.width(filter)) / 2, 21, 0xFF404040, false);
        Component bound = Component.translatable(this.menu.getBlockEntity().isBound() ? "gui.elemenix.shunt.bound" : "gui.elemenix.shunt.unbound");
        graphics.drawString(this.font, bound, 8, 36, 0xFF404040, false);
        // Built anew each frame from the menu's synced data, so the amounts follow the server.
        ElemenicStorage storage = new ElemenicStorage(this.menu.getStorage());
        graphics.drawString(this.font, storage.toComponentFormer(), 8, 50, 0xFFFFFFFF, false);
        graphics.drawString(this.font, storage.toComponentLatter(), 8, 62, 0xFFFFFFFF, false);
    }
}

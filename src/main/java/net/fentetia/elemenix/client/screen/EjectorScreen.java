/*
 * Lets the player pick the ejector's filter and read its stored totals on a short panel. Each
 * arrow computes the next filter index in 0..6, writes it to the client menu at once so the label
 * changes straight away, and then sends it to the server. Indexes 0 to 5 name an Elemenix value by
 * ordinal; 6 is shown with the fallback key given by the caller.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.menu.EjectorMenu;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.network.misc.EjectorFilterPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the ejector: its filter, cycled with the arrows (every element after
 * arcanix), and its stored amounts.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class EjectorScreen extends AbstractContainerScreen<EjectorMenu> {
    public EjectorScreen(EjectorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // A 64 pixel high panel, with the inventory label pushed far out of sight.
        this.imageHeight = 64;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // Index 6 (every element) follows arcanix and wraps back to organix.
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> setFilter((this.menu.getFilterIndex() + 6) % 7))
                .bounds(this.leftPos + 8, this.topPos + 18, 13, 13).build());
        // Adding 6 modulo 7 on the left arrow is one step back (0 goes to 6, 6 to 5); this arrow
        // steps forward, with 6 wrapping to 0.
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> setFilter((this.menu.getFilterIndex() + 1) % 7))
                .bounds(this.leftPos + 155, this.topPos + 18, 13, 13).build());
    }

    private void setFilter(int index) {
        // Setting the menu first lets renderLabels show the new filter on the next frame; the
        // payload then carries the same index to the server.
        this.menu.setFilterIndex(index);
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            this.minecraft.getConnection().send(new EjectorFilterPayload(index));
        }
    }

    static Component filterName(int index, String noneKey) {
        // An index below 6 is used as an ordinal into Elemenix.values(); any other index falls
        // back to the translated key passed in.
        return index < 6 ? Elemenix.values()[index].getComponent() : Component.translatable(noneKey);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        Component filter = Component.translatable("gui.elemenix.filter", filterName(this.menu.getFilterIndex(), "gui.elemenix.filter.all"));
        // Centred horizontally as (imageWidth - text width) / 2, so a 60 pixel label in a 176 wide
        // panel starts at (176 - 60) / 2 = 58.
        graphics.drawString(this.font, filter, (this.imageWidth - this.font.width(filter)) / 2, 21, 0xFF404040, false);
        ElemenicStorage storage = new ElemenicStorage(this.menu.getData().getData());
        graphics.drawString(this.font, storage.toComponentFormer(), 8, 38, 0xFFFFFFFF, false);
        graphics.drawString(this.font, storage.toComponentLatter(), 8, 50, 0xFFFFFFFF, false);
    }
}

/*
 * Shows a transformer's menu with three buttons and the stored amounts. Each button only sends a
 * payload to the server. The labels are rebuilt every container tick from the block entity the
 * menu holds, so they change once the server's new mode and switches reach the client. The page
 * name shown depends on the mode and on the transformer block's class.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.block.GerminalAcceleratorBlock;
import net.fentetia.elemenix.common.content.block.MetallurgicalActivatorBlock;
import net.fentetia.elemenix.common.content.blockentity.TransformerBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.menu.TransformerMenu;
import net.fentetia.elemenix.network.transformer.TransformerSwitchPagePayload;
import net.fentetia.elemenix.network.transformer.TransformerTogglePayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the five transformers: the slots (input, page input, appearance, outputs),
 * buttons for the page and the enrich and transform switches, and the stored amounts.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class TransformerScreen extends AbstractContainerScreen<TransformerMenu> {
    /**
     * Kept so containerTick can relabel them; they are assigned in init and are null before it
     * runs.
     */
    private Button pageButton;
    private Button enrichButton;
    private Button transformButton;

    public TransformerScreen(TransformerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        TransformerBlockEntity transformer = this.menu.getBlockEntity();
        // Asks for the other page: 1 - mode turns 0 into 1 and 1 into 0. The mode is read at click
        // time, not when the button is built.
        this.pageButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> send(new TransformerSwitchPagePayload(1 - transformer.getMode())))
                .bounds(this.leftPos + 8, this.topPos + 40, 56, 14).build());
        // The enrich button sends true and the transform button sends false; no on/off value is
        // sent, so the new state is decided on the server.
        this.enrichButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> send(new TransformerTogglePayload(true)))
                .bounds(this.leftPos + 66, this.topPos + 40, 50, 14).build());
        this.transformButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> send(new TransformerTogglePayload(false)))
                .bounds(this.leftPos + 118, this.topPos + 40, 50, 14).build());
        // The buttons start with empty labels. Calling containerTick here fills them before the
        // first frame instead of one tick later, and it must come after the three fields are
        // assigned.
        containerTick();
    }

    private void send(CustomPacketPayload payload) {
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            this.minecraft.getConnection().send(payload);
        }
    }

    /** The buttons show the page and the switches as the server last synced them. */
    @Override
    protected void containerTick() {
        TransformerBlockEntity transformer = this.menu.getBlockEntity();
        this.pageButton.setMessage(Component.translatable(pageKey(transformer)));
        this.enrichButton.setMessage(Component.translatable("gui.elemenix.transformer.enrich",
                Component.translatable(transformer.isEnrichEnabled() ? "gui.elemenix.on" : "gui.elemenix.off")));
        this.transformButton.setMessage(Component.translatable("gui.elemenix.transformer.transform",
                Component.translatable(transformer.isTransformEnabled() ? "gui.elemenix.on" : "gui.elemenix.off")));
    }

    /**
     * Any mode other than 1 shows the transform page. In mode 1 the name follows the block class:
     * a germinal accelerator gives germinate, a metallurgical activator gives imitforge, and any
     * other transformer gives mineralize.
     */
    private static String pageKey(TransformerBlockEntity transformer) {
        if (transformer.getMode() != 1) return "mode.elemenix.transformer.transform";
        if (transformer.getTransformerBlock() instanceof GerminalAcceleratorBlock) return "mode.elemenix.transformer.germinate";
        if (transformer.getTransformerBlock() instanceof MetallurgicalActivatorBlock) return "mode.elemenix.transformer.imitforge";
        return "mode.elemenix.transformer.mineralize";
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        ElemenicStorage storage = new ElemenicStorage(this.menu.getData().getData());
        // The amounts go on two lines just below the buttons, which end at y 54.
        graphics.drawString(this.font, storage.toComponentFormer(), 8, 57, 0xFFFFFFFF, false);
        graphics.drawString(this.font, storage.toComponentLatter(), 8, 66, 0xFFFFFFFF, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so a hovered slot's item tooltip sits above every widget.
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}

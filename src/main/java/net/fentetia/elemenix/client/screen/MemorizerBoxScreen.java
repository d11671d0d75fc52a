/*
 * Shows the memorizer box's slots with a single lock button in the top-right corner. The button
 * does not send a bare toggle: it sends the opposite of the lock state the client menu holds at
 * that moment. Its label is rewritten every container tick from that same state.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.MemorizerBoxMenu;
import net.fentetia.elemenix.network.memorizerbox.ToggleMemorizerSlotLockPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the memorizer box: its slots, and a button that turns the style lock on
 * (each slot then keeps its memorizer's style) or off.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class MemorizerBoxScreen extends AbstractContainerScreen<MemorizerBoxMenu> {
    private Button lockButton;

    public MemorizerBoxScreen(MemorizerBoxMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        this.lockButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
            if (this.minecraft != null && this.minecraft.getConnection() != null) {
                // Two quick clicks made before the menu's state changes both send the same value,
                // so the lock cannot flip twice.
                this.minecraft.getConnection().send(new ToggleMemorizerSlotLockPayload(!this.menu.isLockEnabled()));
            }
        }).bounds(this.leftPos + 106, this.topPos + 2, 64, 13).build());
        // Gives the button its first label; without it the text stays empty until the first tick.
        containerTick();
    }

    @Override
    protected void containerTick() {
        this.lockButton.setMessage(Component.translatable("gui.elemenix.memorizer_box.lock",
                Component.translatable(this.menu.isLockEnabled() ? "gui.elemenix.on" : "gui.elemenix.off")));
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Flat opaque grey panel with no texture.
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}

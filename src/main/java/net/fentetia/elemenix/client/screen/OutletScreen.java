/*
 * Client-side screen for the outlet menu: a small fixed-size panel with a scaled title, a slider
 * that sets an output percentage, and a readout of that percentage and the maximum output it
 * yields. The slider reads its value from the menu. When it moves, it writes the new percent into
 * the client menu and sends it to the server as an OutletPercentPayload. Each frame, the
 * superclass draws the background and widgets, then the two values are overlaid in a scaled pose,
 * followed by a hover tooltip over the max-output number.
 */
package net.fentetia.elemenix.client.screen;

import java.util.Objects;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.client.screen.widget.OutletSlider;
import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.system.menu.OutletMenu;
import net.fentetia.elemenix.config.SyncedServerConfig;
import net.fentetia.elemenix.network.misc.OutletPercentPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class OutletScreen extends AbstractContainerScreen<OutletMenu> {
    private static final int GUI_WIDTH = 110;
    private static final int GUI_HEIGHT = 50;

    /**
     * Slider track x range and centre y, relative to the panel's top-left corner; init adds the
     * panel's screen origin.
     */
    private static final int SLIDER_TRACK_START = 14;
    private static final int SLIDER_TRACK_END = 97;
    private static final int SLIDER_CENTER_Y = 26;

    private final ResourceLocation guiTexture;

    public OutletScreen(OutletMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.guiTexture = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/elemenic_outlet.png");
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // Pushes the player inventory label far below the panel so it is never visible.
        this.inventoryLabelY = 10000;
        this.titleLabelY = 6;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel on the screen; renderBg and render repeat the same formula.
        int guiX = (this.width - this.imageWidth) / 2;
        int guiY = (this.height - this.imageHeight) / 2;

        addRenderableWidget(new OutletSlider(
                guiX + SLIDER_TRACK_START,
                guiY + SLIDER_CENTER_Y,
                guiX + SLIDER_TRACK_END,
                this.menu::getOutputPercent,
                percent -> {
                    // Updating the local menu first lets the readouts, which read
                    // getOutputPercent, follow the slider without waiting for the server.
                    this.menu.setOutputPercent(percent);
                    if (this.minecraft != null) {
                        // requireNonNull throws instead of silently dropping the update when there
                        // is no connection.
                        Objects.requireNonNull(this.minecraft.getConnection()).send(new OutletPercentPayload(percent));
                    }
                }
        ));
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        graphics.blit(this.guiTexture, x, y, 0.0F, 0.0F, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.pose().pushPose();
        float titleScale = 0.8F;
        graphics.pose().scale(titleScale, titleScale, 1.0F);

        // The pose is scaled by 0.8, so GUI coordinates are divided by the scale while the font
        // width stays in unscaled units. For example, a panel centre of 55 becomes 68.75, minus
        // half the text width, then rounded.
        int titleX = Math.round((this.imageWidth / 2.0F) / titleScale - this.font.width(this.title) / 2.0F);
        // 6 / 0.8 = 7.5, which rounds to 8 and lands back at about 6 px once scaled.
        int titleY = Math.round(this.titleLabelY / titleScale);

        graphics.drawString(this.font, this.title, titleX, titleY, 0xFF404040, false);
        graphics.pose().popPose();
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags are forwarded to the focused slider explicitly, then the superclass still handles
        // the event, and only its result is returned.
        if (this.getFocused() instanceof OutletSlider slider) {
            slider.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        int percent = this.menu.getOutputPercent();
        OutletBlockEntity blockEntity = this.menu.getBlockEntity();
        // When no block entity is available, the multiplier falls back to 1.
        int multiplier = blockEntity != null ? blockEntity.getOutputMultiplier() : 1;
        // The cast to long makes the multiplication run in 64 bits; the division truncates. For
        // example, a max of 1000, multiplier 4 and 50 percent give 1000*4*50/100 = 2000.
        long maxOutput = (long) SyncedServerConfig.outletMaxOutput() * multiplier * percent / 100L;

        graphics.pose().pushPose();
        // Text is laid out in a pose translated to the panel origin and scaled by 0.6, so every
        // position below is GUI-relative divided by 0.6.
        graphics.pose().translate(x, y, 0.0);
        float valueScale = 0.6F;
        graphics.pose().scale(valueScale, valueScale, 1.0F);

        int centerX = Math.round(this.imageWidth / 2.0F / valueScale);
        String percentText = percent + "%";
        String maxText = String.valueOf(maxOutput);
        int maxTextScaledX = Math.round(centerX - this.font.width(maxText) / 2.0F);
        // 31 / 0.6 ≈ 51.67 rounds to 52, which maps back to about 31 px below the panel top.
        int maxTextScaledY = Math.round(31.0F / valueScale);

        graphics.drawString(this.font, percentText, Math.round(centerX - this.font.width(percentText) / 2.0F), Math.round(18.0F / valueScale), 0xFFFFFFFF, false);
        graphics.drawString(this.font, maxText, maxTextScaledX, maxTextScaledY, 0xFFFFFFFF, false);
        graphics.pose().popPose();

        // Converts the scaled text box back to screen pixels for the hover test. For example, 52 *
        // 0.6 = 31.2 rounds to 31, plus the panel y.
        int valueX = x + Math.round(maxTextScaledX * valueScale);
        int valueY = y + Math.round(maxTextScaledY * valueScale);
        int valueW = Math.round(this.font.width(maxText) * valueScale);
        // Nine unscaled pixels of text height become 9 * 0.6 = 5.4, which rounds to 5.
        int valueH = Math.round(9.0F * valueScale);
        if (mouseX >= valueX && mouseX < valueX + valueW && mouseY >= valueY && mouseY < valueY + valueH) {
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.outlet_max_output", maxOutput), mouseX, mouseY);
        }

        this.renderTooltip(graphics, mouseX, mouseY);
    }
}

/*
 * Client-side screen for the replicator menu: a 237x200 panel with a wrapped, scaled title, a
 * paged memory list with previous/next buttons, and the stored Energix amount. init wires the page
 * buttons to the list through updateButtonStates, and each container tick forces the list to
 * refresh. render adds three overlays: hints over empty hint slots, the standard slot tooltip, and
 * an Energix tooltip. The Energix tooltip shows the configured cost per memory when the master
 * stack is empty; otherwise it shows that cost multiplied by the block entity's master memory
 * count.
 */
package net.fentetia.elemenix.client.screen;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.client.render.ScaledText;
import net.fentetia.elemenix.client.screen.widget.ReplicatorMemoryListWidget;
import net.fentetia.elemenix.common.system.menu.HintSlot;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.menu.ReplicatorMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.config.SyncedServerConfig;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class ReplicatorScreen extends AbstractContainerScreen<ReplicatorMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/replicator.png");
    private static final int GUI_WIDTH = 237;
    private static final int GUI_HEIGHT = 200;

    private static final int TITLE_CENTER_X = 48;
    private static final int TITLE_Y = 8;
    private static final int LIST_X = 103;
    private static final int LIST_Y = 7;
    private static final int LIST_WIDTH = 127;
    private static final int LIST_HEIGHT = 105;

    private static final int PREV_BUTTON_X = 91;
    private static final int PREV_BUTTON_Y = 6;
    private static final int NEXT_BUTTON_X = 91;
    private static final int NEXT_BUTTON_Y = 101;
    private static final int BUTTON_SIZE = 12;
    private static final int TITLE_MAX_WIDTH = 75;
    /**
     * Lowest scale that ScaledText.wrapToFit may use when fitting the title into TITLE_MAX_WIDTH.
     */
    private static final float TITLE_MIN_SCALE = 0.8F;

    private static final int ENERGIX_VALUE_X = 23;
    private static final int ENERGIX_VALUE_Y = 56;
    
    private ReplicatorMemoryListWidget memoryListWidget;
    private Button prevPageButton;
    private Button nextPageButton;

    public ReplicatorScreen(ReplicatorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // titleLabelX holds the centre x of the title rather than its left edge; renderTitle
        // centres each line on TITLE_CENTER_X.
        this.titleLabelX = TITLE_CENTER_X;
        this.titleLabelY = TITLE_Y;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();

        this.memoryListWidget = new ReplicatorMemoryListWidget(
                this.leftPos + LIST_X,
                this.topPos + LIST_Y,
                LIST_WIDTH,
                LIST_HEIGHT
        );
        this.addRenderableWidget(this.memoryListWidget);

        this.prevPageButton = Button.builder(Component.literal("←"), btn -> {
            this.memoryListWidget.previousPage();
            updateButtonStates();
        })
                .bounds(this.leftPos + PREV_BUTTON_X, this.topPos + PREV_BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)
                .build();
        this.addRenderableWidget(this.prevPageButton);

        this.nextPageButton = Button.builder(Component.literal("→"), btn -> {
            this.memoryListWidget.nextPage();
            updateButtonStates();
        })
                .bounds(this.leftPos + NEXT_BUTTON_X, this.topPos + NEXT_BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)
                .build();
        this.addRenderableWidget(this.nextPageButton);

        // Registered after both buttons exist, because updateButtonStates dereferences them; the
        // next line sets their initial state.
        this.memoryListWidget.setOnPageChange(this::updateButtonStates);
        updateButtonStates();
    }

    private void updateButtonStates() {
        this.prevPageButton.active = this.memoryListWidget.hasPreviousPage();
        this.nextPageButton.active = this.memoryListWidget.hasNextPage();
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        renderTitle(graphics, this.title.getString());
    }

    private void renderTitle(GuiGraphics graphics, String titleText) {
        // Each wrapped line carries its own text and scale. Line i is centred at y = 8 + i *
        // font.lineHeight, so lines are spaced by the unscaled line height.
        List<ScaledText.Line> lines = ScaledText.wrapToFit(this.font, titleText, TITLE_MAX_WIDTH, TITLE_MIN_SCALE);
        int lineHeight = this.font.lineHeight;

        for (int i = 0; i < lines.size(); i++) {
            ScaledText.Line line = lines.get(i);
            ScaledText.renderCentered(graphics, this.font, line.text(), line.scale(), TITLE_CENTER_X, TITLE_Y + i * lineHeight, 0xFF404040, true);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        graphics.blit(TEXTURE, x, y, 0.0F, 0.0F, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
        // The Energix value is drawn in the background pass, right after the texture.
        renderEnergixValue(graphics, x, y);
    }

    private void renderEnergixValue(GuiGraphics graphics, int x, int y) {
        LongContainerData data = this.menu.getData();
        // Only the Energix entry of the container data is shown on this screen.
        long value = data.getLong(Elemenix.ENERGIX.getIndex());
        String text = ModUtils.formatNumber(value);

        graphics.drawString(
                this.font,
                text,
                x + ENERGIX_VALUE_X,
                y + ENERGIX_VALUE_Y,
                Elemenix.ENERGIX.getColor(),
                false
        );
    }

    @Override
    public void containerTick() {
        super.containerTick();
        if (this.memoryListWidget != null) {
            // Refreshes the memory list every container tick so it follows changes synced from the
            // server.
            this.memoryListWidget.forceUpdate();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderEmptySlotHints(graphics, mouseX, mouseY);
        this.renderTooltip(graphics, mouseX, mouseY);
        // Drawn after the standard tooltip so that, if both apply, the Energix tooltip ends up on
        // top.
        renderEnergixTooltip(graphics, mouseX, mouseY);
    }
    
    private void renderEnergixTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        LongContainerData data = this.menu.getData();
        String text = ModUtils.formatNumber(data.getLong(Elemenix.ENERGIX.getIndex()));
        // Rebuilds the value's box from leftPos/topPos and the unscaled text width and line
        // height, matching where renderEnergixValue drew the text.
        int x = this.leftPos + ENERGIX_VALUE_X;
        int y = this.topPos + ENERGIX_VALUE_Y;
        int textWidth = this.font.width(text);
        int textHeight = this.font.lineHeight;
        
        if (mouseX >= x && mouseX < x + textWidth && mouseY >= y && mouseY < y + textHeight) {
            MutableComponent tooltip;
            // With no master item, the tooltip shows the configured cost per memory. Otherwise it
            // shows the total for the master, computed in long; for example, 3 memories at a cost
            // of 500 give 1500.
            if (this.menu.getMasterStack().isEmpty()) {
                long cost = SyncedServerConfig.replicatorEnergixCost();
                tooltip = Component.translatable("gui.elemenix.replicator.energix_cost_per_memory", cost);
            } else {
                long cost = (long) this.menu.getBlockEntity().getMasterMemoryCount() * SyncedServerConfig.replicatorEnergixCost();
                tooltip = Component.translatable("gui.elemenix.replicator.energix_cost_per_memorizer", cost);
            }
            tooltip = tooltip.withStyle(style -> style.withColor(Elemenix.ENERGIX.getColor()));
            graphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        }
    }

    private void renderEmptySlotHints(GuiGraphics graphics, int mouseX, int mouseY) {
        Slot slot = this.getSlotUnderMouse();
        // A hint shows only for a HintSlot that is currently empty.
        if (slot instanceof HintSlot hintSlot && !slot.hasItem()) {
            graphics.renderTooltip(this.font, hintSlot.getHint(), mouseX, mouseY);
        }
    }
}

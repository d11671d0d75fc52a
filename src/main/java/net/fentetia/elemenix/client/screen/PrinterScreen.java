/*
 * Client-side screen for the printer menu: a 256x200 panel showing the stored amount of each
 * Elemenix type, a paged memory list with previous/next buttons, and a three-way mode selector.
 * init builds the widgets and registers updateButtonStates as the list's page-change callback, so
 * the arrows' active flags follow the list; each container tick forces the list to refresh. The
 * mode is copied from the menu in init, changed locally by the arrow buttons and sent to the
 * server as a PrinterModePayload. render then overlays the mode name and a tooltip for disabled
 * hovered entries.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.client.render.ScaledText;
import net.fentetia.elemenix.client.screen.widget.PrinterMemoryListWidget;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.menu.PrinterMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.network.printer.PrinterModePayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class PrinterScreen extends AbstractContainerScreen<PrinterMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/printer.png");
    private static final int GUI_WIDTH = 256;
    private static final int GUI_HEIGHT = 200;

    private static final int TITLE_X = 9;
    private static final int TITLE_Y = 7;
    private static final int LIST_X = 122;
    private static final int LIST_Y = 7;
    private static final int LIST_WIDTH = 127;
    private static final int LIST_HEIGHT = 105;

    private static final int PREV_BUTTON_X = 110;
    /**
     * Limits the title so it ends 4 px before the previous-page button: (110 - 4) - 9 = 97 px.
     */
    private static final int TITLE_MAX_WIDTH = (PREV_BUTTON_X - 4) - TITLE_X;
    private static final int PREV_BUTTON_Y = 6;
    private static final int NEXT_BUTTON_X = 110;
    private static final int NEXT_BUTTON_Y = 101;
    private static final int BUTTON_SIZE = 12;

    private static final int VALUE_START_X = 22;
    private static final int VALUE_START_Y = 23;
    private static final int VALUE_SPACING = 14;
    
    private static final int MODE_LEFT_BUTTON_X = 9;
    private static final int MODE_RIGHT_BUTTON_X = 68;
    private static final int MODE_BUTTON_Y = 179;
    private static final int MODE_BUTTON_SIZE = 13;
    /**
     * Midpoint between the left edge of the left mode button and the right edge of the right one:
     * (9 + 68 + 13) / 2 = 45.
     */
    private static final int MODE_TEXT_CENTER_X = (MODE_LEFT_BUTTON_X + MODE_RIGHT_BUTTON_X + MODE_BUTTON_SIZE) / 2;
    private static final int MODE_TEXT_Y = 182;
    private static final int MODE_TEXT_MAX_WIDTH = 42;
    
    private PrinterMemoryListWidget memoryListWidget;
    private Button prevPageButton;
    private Button nextPageButton;
    /**
     * Local copy of the mode in the range 0 to 2, used for display and sent to the server on
     * change.
     */
    private int mode;

    public PrinterScreen(PrinterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        this.titleLabelY = TITLE_Y;
        this.titleLabelX = TITLE_X;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // The mode is re-read from the menu each time init runs, so a rebuilt screen starts from
        // the menu's value rather than the last local change.
        this.mode = this.menu.getMode();

        this.memoryListWidget = new PrinterMemoryListWidget(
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
        
        this.addRenderableWidget(Button.builder(Component.literal("<"), btn -> cycleMode(-1))
                .bounds(this.leftPos + MODE_LEFT_BUTTON_X, this.topPos + MODE_BUTTON_Y, MODE_BUTTON_SIZE, MODE_BUTTON_SIZE)
                .build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), btn -> cycleMode(1))
                .bounds(this.leftPos + MODE_RIGHT_BUTTON_X, this.topPos + MODE_BUTTON_Y, MODE_BUTTON_SIZE, MODE_BUTTON_SIZE)
                .build());

        // The callback is registered only after both page buttons exist, because
        // updateButtonStates dereferences them; the call below sets the initial enabled state.
        this.memoryListWidget.setOnPageChange(this::updateButtonStates);
        updateButtonStates();
    }
    
    private void cycleMode(int delta) {
        // floorMod keeps the result in 0 to 2 for negative sums as well. For example, 0 + -1
        // becomes 2 and 2 + 1 becomes 0.
        this.mode = Math.floorMod(this.mode + delta, 3);
        sendModeUpdate();
    }
    
    private void sendModeUpdate() {
        // If there is no connection, the update is skipped silently and only the local mode
        // changes.
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            this.minecraft.getConnection().send(new PrinterModePayload(this.mode));
        }
    }
    
    /**
     * Maps each mode index to its translated label; an out-of-range value shows an empty string.
     */
    private String getModeName() {
        return switch (this.mode) {
            case 0 -> Component.translatable("mode.elemenix.printer.first").getString();
            case 1 -> Component.translatable("mode.elemenix.printer.sequential").getString();
            case 2 -> Component.translatable("mode.elemenix.printer.random").getString();
            default -> "";
        };
    }
    
    private void renderModeText(GuiGraphics graphics) {
        String modeText = getModeName();
        // ScaledText fits the mode name into 42 px before it is drawn centred between the two mode
        // buttons.
        ScaledText.Fit fit = ScaledText.Fit.of(this.font, modeText, MODE_TEXT_MAX_WIDTH, 0.0F);
        ScaledText.renderCentered(graphics, this.font, fit, this.leftPos + MODE_TEXT_CENTER_X, this.topPos + MODE_TEXT_Y, 0xFFFFFFFF, true);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        String titleText = this.title.getString();
        ScaledText.Fit fit = ScaledText.Fit.of(this.font, titleText, TITLE_MAX_WIDTH, 0.0F);
        // Labels are drawn in GUI-relative coordinates, so titleLabelX/Y are used directly, and
        // the title is fitted into TITLE_MAX_WIDTH.
        ScaledText.render(graphics, this.font, fit, this.titleLabelX, this.titleLabelY, 0xFF404040, true);
    }

    private void updateButtonStates() {
        this.prevPageButton.active = this.memoryListWidget.hasPreviousPage();
        this.nextPageButton.active = this.memoryListWidget.hasNextPage();
    }

    private void renderDisabledTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Guards against a call before init has created the list widget.
        if (this.memoryListWidget == null) {
            return;
        }

        String hoveredKey = this.memoryListWidget.getHoveredItemKey(mouseX, mouseY);
        // A tooltip appears only when the hovered entry has a key and the menu reports that key as
        // disabled.
        if (hoveredKey != null && this.menu.isDisabled(hoveredKey)) {
            Component tooltip = Component.translatable("gui.elemenix.disabled");
            graphics.renderTooltip(this.font, tooltip, mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        graphics.blit(TEXTURE, x, y, 0.0F, 0.0F, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
        // The values are drawn in the background pass, right after the texture.
        renderElemenixValues(graphics, x, y);
    }

    private void renderElemenixValues(GuiGraphics graphics, int x, int y) {
        Elemenix[] types = Elemenix.values();
        LongContainerData containerData = this.menu.getData();
        
        // Index i selects both the enum constant and its long in the container data, so the data
        // is read in Elemenix declaration order. Each row sits 14 px below the previous one; for
        // example, the third type (i = 2) is drawn at y = 23 + 28 = 51.
        for (int i = 0; i < types.length; i++) {
            long value = containerData.getLong(i);
            String text = ModUtils.formatNumber(value);

            int color = types[i].getColor();
            
            graphics.drawString(
                    this.font,
                    text,
                    x + VALUE_START_X,
                    y + VALUE_START_Y + i * VALUE_SPACING,
                    color,
                    false
            );
        }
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
        // The mode text is drawn after super.render so it lies on top of the background and
        // buttons.
        renderModeText(graphics);
        renderDisabledTooltip(graphics, mouseX, mouseY);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}

/*
 * Drives the memory burner from the client: every edit is sent as a payload and nothing is changed
 * locally. On each container tick the screen re-reads the edited slot's memorizer, clamps the
 * page, and relabels the mode and entry buttons. The mode and the pending first choice live only
 * in this screen. The apply button sends the mode's ordinal, so reordering MemoryBurnerMode
 * changes what each number means.
 */
package net.fentetia.elemenix.client.screen;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.MemoryBurnerMenu;
import net.fentetia.elemenix.network.burner.BurnerActionPayload;
import net.fentetia.elemenix.network.burner.BurnerDeletePayload;
import net.fentetia.elemenix.network.burner.BurnerInsertBeforePayload;
import net.fentetia.elemenix.network.burner.BurnerMovePayload;
import net.fentetia.elemenix.network.burner.BurnerSwapPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the memory burner: a mode button (MemoryBurnerMode), the first memorizer's
 * memories paged five at a time, and an apply button for the two-memorizer actions. A click on a
 * memory moves it up or down or deletes it; swapping and inserting before take a click on each of
 * the two memories.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class MemoryBurnerScreen extends AbstractContainerScreen<MemoryBurnerMenu> {
    private static final int ENTRIES_PER_PAGE = 5;
    private final Button[] entryButtons = new Button[ENTRIES_PER_PAGE];
    private Button modeButton;
    private MemoryBurnerMode mode = MemoryBurnerMode.MOVE_UP;
    private int page = 0;
    /** The first memory chosen for a swap or an insert, or -1. */
    private int chosen = -1;

    public MemoryBurnerScreen(MemoryBurnerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        this.modeButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
            // Cycles through every mode and wraps to the first after the last; clearing chosen
            // stops a first pick made in one mode from finishing an action in another.
            mode = MemoryBurnerMode.values()[(mode.ordinal() + 1) % MemoryBurnerMode.values().length];
            chosen = -1;
        }).bounds(this.leftPos + 46, this.topPos + 18, 70, 18).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.elemenix.burner.apply"), button -> send(new BurnerActionPayload(mode.ordinal())))
                .bounds(this.leftPos + 118, this.topPos + 18, 50, 18).build());
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            int index = i;
            // Five buttons in the same three-column grid the analyzer uses: slots 0 to 2 on the
            // first row, 3 and 4 on the second.
            entryButtons[i] = this.addRenderableWidget(Button.builder(Component.empty(), button -> click(page * ENTRIES_PER_PAGE + index))
                    .bounds(this.leftPos + 8 + i % 3 * 54, this.topPos + 40 + i / 3 * 13, 52, 12).build());
        }
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> page = Math.max(0, page - 1))
                .bounds(this.leftPos + 116, this.topPos + 53, 12, 12).build());
        // No upper bound here; containerTick clamps page to the last page on the next tick.
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> page++)
                .bounds(this.leftPos + 156, this.topPos + 53, 12, 12).build());
        containerTick();
    }

    private void send(CustomPacketPayload payload) {
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            this.minecraft.getConnection().send(payload);
        }
    }

    private void click(int index) {
        switch (mode) {
            // The boolean is true for up and false for down; the index is the absolute position in
            // the memory list, not the button slot.
            case MOVE_UP, MOVE_DOWN -> send(new BurnerMovePayload(index, mode == MemoryBurnerMode.MOVE_UP));
            case DELETE -> send(new BurnerDeletePayload(index));
            case SWAP, INSERT_BEFORE -> {
                // The first click only records its index; the second sends both indexes, first
                // choice first, then resets for the next pair.
                if (chosen < 0) {
                    chosen = index;
                    return;
                }
                send(mode == MemoryBurnerMode.SWAP ? new BurnerSwapPayload(chosen, index) : new BurnerInsertBeforePayload(chosen, index));
                chosen = -1;
            }
            // Any other mode ignores entry clicks.
            default -> {
            }
        }
    }

    @Override
    protected void containerTick() {
        List<Object> memories = MemoryBurnerMenu.getMemories(this.menu.getMemorizer(MemoryBurnerMenu.EDITED_SLOT));
        // Java integer division truncates toward zero, so an empty list gives (0 - 1) / 5 = 0 and
        // page 0; with 11 memories the last page is 10 / 5 = 2.
        page = Math.max(0, Math.min(page, (memories.size() - 1) / ENTRIES_PER_PAGE));
        // Locale.ROOT keeps the lowercased key the same under any default locale, so INSERT_BEFORE
        // always becomes insert_before.
        this.modeButton.setMessage(Component.translatable("gui.elemenix.burner.mode." + mode.name().toLowerCase(java.util.Locale.ROOT)));
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            int index = page * ENTRIES_PER_PAGE + i;
            entryButtons[i].visible = index < memories.size();
            if (entryButtons[i].visible) {
                Component name = AnalyzerScreen.entryName(memories.get(index));
                // Marks the pending first choice with a "> " prefix; the mark is only seen while
                // that memory is on the shown page.
                entryButtons[i].setMessage(index == chosen ? Component.literal("> ").append(name) : name);
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}

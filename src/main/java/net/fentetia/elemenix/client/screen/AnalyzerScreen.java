/*
 * Builds the analyzer's container screen in a form subclasses can reuse. On every container tick,
 * the menu's item memories and potion memories are copied into one list, and six fixed buttons
 * show one page of that list. A click maps its button slot and the current page back to a list
 * index, then sends a reconstruct payload built by one of two protected hooks, which
 * AnalysisTerminalScreen overrides. All requests go through send, which drops them when there is
 * no connection.
 */
package net.fentetia.elemenix.client.screen;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
import net.fentetia.elemenix.network.analyzer.DeconstructionPayload;
import net.fentetia.elemenix.network.analyzer.PotionReconstructionPayload;
import net.fentetia.elemenix.network.analyzer.ReconstructionPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the analyzer (and, through AnalysisTerminalScreen, the terminal): the input
 * and memorizer slots, a button that takes the input apart, the items that can be made (a click
 * makes one, a shift click as many as affordable), paged six at a time, and the carried storages'
 * totals.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class AnalyzerScreen<T extends AnalyzerMenu> extends AbstractContainerScreen<T> {
    private static final int ENTRIES_PER_PAGE = 6;
    private final List<Button> entryButtons = new ArrayList<>();
    /**
     * Item memories as ResourceLocation followed by potion memories as PotionMemories.Entry;
     * reconstruct and entryName tell them apart by type.
     */
    private final List<Object> entries = new ArrayList<>();
    private int page = 0;

    public AnalyzerScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        this.addRenderableWidget(Button.builder(Component.translatable("gui.elemenix.analyzer.deconstruct"), button -> send(new DeconstructionPayload()))
                .bounds(this.leftPos + 116, this.topPos + 18, 52, 18).build());
        entryButtons.clear();
        // Two rows of three: slot i sits at column i % 3 and row i / 3, so slot 4 lands at x 8 +
        // 54 = 62 and y 40 + 13 = 53 inside the panel.
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            // A per-iteration copy, since the lambda needs an effectively final value; page, by
            // contrast, is read at click time, not when the button is built.
            int index = i;
            entryButtons.add(this.addRenderableWidget(Button.builder(Component.empty(), button -> reconstruct(page * ENTRIES_PER_PAGE + index))
                    .bounds(this.leftPos + 8 + i % 3 * 54, this.topPos + 40 + i / 3 * 13, 52, 12).build()));
        }
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> page = Math.max(0, page - 1))
                .bounds(this.leftPos + 8, this.topPos + 67, 12, 12).build());
        // Clamped to the last page, which is 0 when the list is empty because pageCount never
        // drops below 1.
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> page = Math.min(pageCount() - 1, page + 1))
                .bounds(this.leftPos + 156, this.topPos + 67, 12, 12).build());
        // Fills the entry buttons before the first tick. A subclass that overrides containerTick
        // must cope with this call coming before its own widgets exist.
        containerTick();
    }

    protected void send(CustomPacketPayload payload) {
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            this.minecraft.getConnection().send(payload);
        }
    }

    protected CustomPacketPayload reconstructPayload(ResourceLocation itemId, boolean shift) {
        return new ReconstructionPayload(itemId, shift);
    }

    protected CustomPacketPayload reconstructPotionPayload(PotionMemories.Entry entry, boolean shift) {
        return new PotionReconstructionPayload(entry.itemId(), entry.potionId(), shift);
    }

    private void reconstruct(int index) {
        // The list may have shrunk since the buttons were labelled, so an index past its end sends
        // nothing.
        if (index >= entries.size()) return;
        Object entry = entries.get(index);
        // Anything that is not a potion entry is taken to be an item id; the shift state is read
        // at click time.
        send(entry instanceof PotionMemories.Entry potion ? reconstructPotionPayload(potion, hasShiftDown()) : reconstructPayload((ResourceLocation) entry, hasShiftDown()));
    }

    private int pageCount() {
        // Ceiling division with a floor of 1: 0 entries give 1 page, 6 give 1, and 7 give (7 + 5)
        // / 6 = 2.
        return Math.max(1, (entries.size() + ENTRIES_PER_PAGE - 1) / ENTRIES_PER_PAGE);
    }

    /** A memory's name: the item's, and a potion's id after it. */
    static Component entryName(Object entry) {
        if (entry instanceof PotionMemories.Entry potion) {
            // The item's translated name, followed in parentheses by the path of the potion id,
            // without its namespace.
            return Component.translatable(BuiltInRegistries.ITEM.get(potion.itemId()).getDescriptionId()).append(" (" + potion.potionId().getPath() + ")");
        }
        return Component.translatable(BuiltInRegistries.ITEM.get((ResourceLocation) entry).getDescriptionId());
    }

    /** The buttons show the page of memories the menu has now. */
    @Override
    protected void containerTick() {
        entries.clear();
        entries.addAll(this.menu.getItemMemories());
        entries.addAll(this.menu.getPotionMemories());
        // Pulls the page back when entries vanish, for example from page 2 to page 1 when 13
        // entries drop to 12.
        page = Math.min(page, pageCount() - 1);
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            int index = page * ENTRIES_PER_PAGE + i;
            Button button = entryButtons.get(i);
            // Buttons past the end of the list are hidden, so a short last page has no clickable
            // empty buttons.
            button.visible = index < entries.size();
            if (button.visible) button.setMessage(entryName(entries.get(index)));
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // Both storage lines sit outside the panel in white: the first half of the totals 10
        // pixels above it, the second 2 pixels below its bottom edge.
        ElemenicStorage storage = new ElemenicStorage(this.menu.getData().getData());
        graphics.drawString(this.font, (page + 1) + "/" + pageCount(), 24, 69, 0xFF404040, false);
        graphics.drawString(this.font, storage.toComponentFormer(), 8, -10, 0xFFFFFFFF, false);
        graphics.drawString(this.font, storage.toComponentLatter(), 8, this.imageHeight + 2, 0xFFFFFFFF, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}

package net.fentetia.elemenix.client.screen.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A paged list of a memorizer's memories: ROWS_PER_PAGE rows of ROW_HEIGHT pixels, each the item and
 * its name. Subclasses fill displayStacks (and itemIds / potionIds where they know them) in
 * updateItemList, which runs as the widget is drawn; the constructor does not call it.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public abstract class MemoryListWidget extends AbstractWidget {
    protected static final int ROW_HEIGHT = 15;
    protected static final int ROWS_PER_PAGE = 7;
    /** The update source that stands for "no list". */
    protected static final List<String> NO_UPDATE_SOURCE = new ArrayList<>();

    protected final List<ItemStack> displayStacks = new ArrayList<>();
    protected final List<ResourceLocation> itemIds = new ArrayList<>();
    protected final List<ResourceLocation> potionIds = new ArrayList<>();
    protected int currentPage = 0;
    @Nullable protected Runnable onPageChange;
    @Nullable private Object lastSource;

    protected MemoryListWidget(int x, int y, int width, int height) {
        super(x, y, width, height, Component.empty());
    }

    /** True when the open menu is not the one this list shows. */
    protected abstract boolean isMenuWrong();

    /** What the empty list says. */
    protected abstract String getTipText();

    protected abstract void updateItemList();

    /**
     * True if the source is the one the list was last built from; otherwise it becomes that one.
     */
    protected boolean updateSourceUnchanged(Object source) {
        Object snapshot = source instanceof List<?> list && source != NO_UPDATE_SOURCE ? List.copyOf(list) : source;
        if (lastSource != null && Objects.equals(lastSource, snapshot) && (source == NO_UPDATE_SOURCE) == (lastSource == NO_UPDATE_SOURCE)) return true;
        lastSource = snapshot;
        return false;
    }

    /** Builds the list again at the next update. */
    public void forceUpdate() {
        lastSource = null;
        updateItemList();
    }

    protected int getItemNameColor(int index, ItemStack stack) {
        return 0xFFFFFFFF;
    }

    public void setOnPageChange(@Nullable Runnable onPageChange) {
        this.onPageChange = onPageChange;
    }

    private int pageCount() {
        return Math.max(1, (displayStacks.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    public boolean hasPreviousPage() {
        return currentPage > 0;
    }

    public boolean hasNextPage() {
        return currentPage < pageCount() - 1;
    }

    public void previousPage() {
        if (hasPreviousPage()) changePage(currentPage - 1);
    }

    public void nextPage() {
        if (hasNextPage()) changePage(currentPage + 1);
    }

    private void changePage(int page) {
        currentPage = page;
        if (onPageChange != null) onPageChange.run();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (isMenuWrong()) return;
        updateItemList();
        var font = Minecraft.getInstance().font;
        if (displayStacks.isEmpty()) {
            graphics.drawString(font, getTipText(), getX() + 2, getY() + 2, 0xFFA6A6A6, false);
            return;
        }
        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            int index = currentPage * ROWS_PER_PAGE + row;
            if (index >= displayStacks.size()) break;
            ItemStack stack = displayStacks.get(index);
            int y = getY() + row * ROW_HEIGHT;
            graphics.renderItem(stack, getX(), y);
            graphics.drawString(font, stack.getHoverName(), getX() + 18, y + 4, getItemNameColor(index, stack), false);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}

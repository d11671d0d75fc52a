/*
 * Client-side list of the memory keys held by the open PrinterMenu, showing one item stack per
 * key. When clicked, it asks the server to disable the key under the mouse. updateItemList
 * rebuilds the list only when the menu's key list differs from the last one seen. It keeps keys
 * index-aligned with the parent's displayStacks, so the hover lookup and the red name colour can
 * map a row back to its key. Whether a key counts as disabled is read from the menu on every
 * render and is never stored here.
 */
package net.fentetia.elemenix.client.screen.widget;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.PrinterMenu;
import net.fentetia.elemenix.network.printer.PrinterDisableItemPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * PrinterMemoryListWidget — MemoryListWidget for the printer with per-item disable.
 * Sends PrinterDisableItemPayload on mouse click.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class PrinterMemoryListWidget extends MemoryListWidget {

    /**
     * Memory keys, in the same order as displayStacks.
     */
    private final List<String> keys = new ArrayList<>();

    public PrinterMemoryListWidget(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    protected boolean isMenuWrong() {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is no menu to read, so it is treated as the wrong menu.
        if (mc.player == null) return true;
        return !(mc.player.containerMenu instanceof PrinterMenu);
    }

    @Override
    protected String getTipText() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.containerMenu instanceof PrinterMenu menu) {
            // The missing-memorizer message takes priority. The no-resolved-items message is also
            // the fallback when no printer menu is open.
            if (menu.getMemorizerItem().isEmpty()) {
                return Component.translatable("gui.elemenix.no_memorizer").getString();
            }
        }
        return Component.translatable("gui.elemenix.no_resolved_items").getString();
    }

    @Override
    protected void updateItemList() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;

        if (player.containerMenu instanceof PrinterMenu menu) {
            List<String> newKeys = menu.getMemoryKeys();
            // A null key list is mapped to the NO_UPDATE_SOURCE marker so it can still be compared
            // against the previous update source.
            Object updateSource = newKeys == null
                    ? NO_UPDATE_SOURCE
                    : newKeys;
            if (updateSourceUnchanged(updateSource)) return;

            List<String> newCollectedKeys = new ArrayList<>();
            List<ItemStack> newCollectedStacks = new ArrayList<>();
            if (newKeys != null) {
                for (String key : newKeys) {
                    newCollectedKeys.add(key);
                    newCollectedStacks.add(menu.createEntryStack(key));
                }
            }

            // The page resets only when the key contents actually change. A new list object with
            // the same keys in the same order keeps the current page.
            boolean listChanged = !newCollectedKeys.equals(keys);
            if (listChanged) {
                currentPage = 0;
            }

            // itemIds and potionIds are emptied but not refilled, because this list is driven by
            // string keys. Only keys and displayStacks are repopulated, in the same order.
            keys.clear();
            itemIds.clear();
            potionIds.clear();
            displayStacks.clear();

            keys.addAll(newCollectedKeys);
            displayStacks.addAll(newCollectedStacks);

            if (onPageChange != null) onPageChange.run();
            return;
        }
    }

    /**
     * Override to render disabled items with a red name color.
     */
    @Override
    protected int getItemNameColor(int index, ItemStack stack) {
        // The bounds check guards against an index the parent passes that has no matching key,
        // such as during a rebuild.
        if (index >= 0 && index < keys.size()) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null && mc.player.containerMenu instanceof PrinterMenu menu) {
                if (menu.isDisabled(keys.get(index))) {
                    return 0xFFFF3333; // red for disabled
                }
            }
        }
        return super.getItemNameColor(index, stack);
    }

    /**
     * Get the memory key of the currently hovered item, or null if not hovering any.
     */
    @Nullable
    public String getHoveredItemKey(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY)) return null;

        int relativeY = (int)(mouseY - getY());
        // Integer division picks the visible row under the mouse, counted from the widget's top
        // edge.
        int row = relativeY / ROW_HEIGHT;

        // The widget can be taller than one page of rows, so a position below the last row matches
        // nothing.
        if (row < 0 || row >= ROWS_PER_PAGE) return null;

        // Converts the visible row to a list index; for example, row 3 on page 1 is index
        // ROWS_PER_PAGE + 3.
        int index = currentPage * ROWS_PER_PAGE + row;
        if (index >= 0 && index < keys.size()) {
            return keys.get(index);
        }
        return null;
    }

    /**
     * Clicking a hovered entry sends PrinterDisableItemPayload for its key.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        String hoveredKey = getHoveredItemKey(mouseX, mouseY);
        if (hoveredKey != null) {
            // Only a request is sent and no local state changes. The red colour appears once the
            // menu's isDisabled reports the key on a later render.
            PacketDistributor.sendToServer(new PrinterDisableItemPayload(hoveredKey));
            return true;
        }
        // Clicks that land on no entry are not consumed, so other handlers can still receive them.
        return false;
    }
}

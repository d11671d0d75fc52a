// Stand-in for Minecraft's CraftingInput: the items of a crafting grid, trimmed to the rows and
// columns that hold any, which a crafting recipe is matched against.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    /** The grid's items, row by row, trimmed to the used rows and columns. */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        int left = width, right = -1, top = height, bottom = -1;
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                if (items.get(r * width + c).isEmpty()) continue;
                left = Math.min(left, c);
                right = Math.max(right, c);
                top = Math.min(top, r);
                bottom = Math.max(bottom, r);
            }
        }
        if (right < 0) return EMPTY;
        List<ItemStack> trimmed = new ArrayList<>();
        for (int r = top; r <= bottom; r++) trimmed.addAll(items.subList(r * width + left, r * width + right + 1));
        return new CraftingInput(right - left + 1, bottom - top + 1, trimmed);
    }

    @Override public ItemStack getItem(int index) { return items.get(index); }

    @Override public int size() { return items.size(); }

    public int width() { return width; }

    public int height() { return height; }

    public List<ItemStack> items() { return items; }
}

// Stand-in for Minecraft's ShapedRecipe: a crafting grid of width x height ingredients (empty ones
// for blank cells), trimmed to the used rows and columns.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    /** The grid, trimmed, has the recipe's size and each cell fits its ingredient, as laid out or mirrored. */
    @Override public boolean matches(CraftingInput input, Level level) {
        return input.width() == width && input.height() == height && (matches(input, false) || matches(input, true));
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int i = 0; i < input.size(); i++) {
            int column = i % width;
            if (!ingredients.get(i - column + (mirrored ? width - 1 - column : column)).test(input.getItem(i))) return false;
        }
        return true;
    }

    @Override public boolean canCraftInDimensions(int width, int height) { return width >= this.width && height >= this.height; }

    /** Row by row, width cells each. */
    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
}

// Stand-in for Minecraft's ShapedRecipe: a crafting grid of width x height ingredients (empty ones
// for blank cells), trimmed to the used rows and columns.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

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

    @Override public boolean canCraftInDimensions(int width, int height) { return width >= this.width && height >= this.height; }

    /** Row by row, width cells each. */
    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
}

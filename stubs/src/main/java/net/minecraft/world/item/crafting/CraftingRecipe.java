// Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting table, matched against the
// grid's items.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override default ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return getResultItem(registries).copy(); }

    @Override default boolean canCraftInDimensions(int width, int height) { return width * height >= getIngredients().size(); }

    @Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }

    /** None: the stand-in reads the vanilla types with RecipeManager's parsers, and its client takes them as they are. */
    @Override default RecipeSerializer<?> getSerializer() { return null; }
}

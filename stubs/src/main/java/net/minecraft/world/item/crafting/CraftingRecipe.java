// Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting table. Matching a grid is left
// out: the mod reads crafting recipes, it does not run them.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface CraftingRecipe extends Recipe<RecipeInput> {
    @Override default boolean matches(RecipeInput input, Level level) { throw new UnsupportedOperationException("The stand-in does not match crafting grids"); }

    @Override default ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return getResultItem(registries).copy(); }

    @Override default boolean canCraftInDimensions(int width, int height) { return width * height >= getIngredients().size(); }

    @Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }

    /** None: the stand-in reads the vanilla types with RecipeManager's parsers, and its client takes them as they are. */
    @Override default RecipeSerializer<?> getSerializer() { return null; }
}

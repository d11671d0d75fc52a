// Stand-in for Minecraft's Recipe: a recipe read from the data packs, with what it takes and what it
// makes. Matching and crafting are left out: the mod reads recipes, it does not run them.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T extends RecipeInput> {
    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }

    ItemStack getResultItem(HolderLookup.Provider registries);

    RecipeType<?> getType();
}

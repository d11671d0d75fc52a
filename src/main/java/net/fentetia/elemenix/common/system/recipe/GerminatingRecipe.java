/*
 * Reuses MineralizingRecipe's fields and matching as a separate recipe type with its own
 * serializer, so germinating recipes are kept apart from mineralizing ones.
 */
package net.fentetia.elemenix.common.system.recipe;

import java.util.List;

import net.fentetia.elemenix.register.system.ModRecipes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * The germinal accelerator's page work, read as MineralizingRecipe is but of type
 * "elemenix:germinating".
 */
public class GerminatingRecipe extends MineralizingRecipe {
    public GerminatingRecipe(Ingredient ingredient, List<Long> cost, ItemStack result) {
        super(ingredient, cost, result);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // Returning its own serializer and type makes recipe lookups by type see these recipes
        // apart from mineralizing ones.
        return ModRecipes.GERMINATING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.GERMINATING.get();
    }
}

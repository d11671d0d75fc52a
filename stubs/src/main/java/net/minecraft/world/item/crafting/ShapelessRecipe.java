// Stand-in for Minecraft's ShapelessRecipe: crafting ingredients in any arrangement.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Matches when the grid's non-empty items pair one-to-one with the ingredients, found by
 * backtracking; getSerializer gives null here, unlike Minecraft's shapeless recipe serializer.
 */
public class ShapelessRecipe implements CraftingRecipe {
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapelessRecipe(NonNullList<Ingredient> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    /** The grid holds as many items as there are ingredients, each fitting a different one. */
    @Override public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> items = input.items().stream().filter(stack -> !stack.isEmpty()).toList();
        return items.size() == ingredients.size() && fits(items, 0, new boolean[items.size()]);
    }

    private boolean fits(List<ItemStack> items, int ingredient, boolean[] used) {
        if (ingredient == ingredients.size()) return true;
        for (int i = 0; i < items.size(); i++) {
            if (used[i] || !ingredients.get(ingredient).test(items.get(i))) continue;
            used[i] = true;
            if (fits(items, ingredient + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
}

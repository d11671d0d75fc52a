// Stand-in for JEI's IRecipeSlotBuilder: fills one slot of a recipe's layout with what it shows.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack itemStack);

    /** Each item that the ingredient accepts. */
    IRecipeSlotBuilder addIngredients(Ingredient ingredient);
}

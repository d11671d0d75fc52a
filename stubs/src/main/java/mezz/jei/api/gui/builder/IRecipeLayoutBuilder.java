// Stand-in for JEI's IRecipeLayoutBuilder: a category places a recipe's slots with it.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** A slot whose top-left corner is at x, y in the category's area. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}

/*
 * Lays out a transformer recipe for JEI in a 150 by 24 row: the machine as a catalyst slot at the
 * left, a text line naming both input elements with their shared amount, and the essence in an
 * output slot at the right. JEI calls setRecipe for the two slots and draw for the text each time
 * a recipe is shown.
 */
package net.fentetia.elemenix.compat.jei.category;

import javax.annotation.ParametersAreNonnullByDefault;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.fentetia.elemenix.compat.jei.recipe.TransformingRecipe;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The transformers' recipes: the machine, the amount of each of its two input elements, and the
 * essence they make.
 */
@ParametersAreNonnullByDefault
public class TransformingRecipeCategory implements IRecipeCategory<TransformingRecipe> {
    public static final RecipeType<TransformingRecipe> TYPE = RecipeType.create("elemenix", "transforming", TransformingRecipe.class);
    private final IDrawable background;
    private final IDrawable icon;

    public TransformingRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(150, 24);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.GEOLOGICAL_SIMULATOR.get()));
    }

    @Override
    public RecipeType<TransformingRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.elemenix.transforming");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, TransformingRecipe recipe, IFocusGroup focuses) {
        // The machine is an Ingredient, so the catalyst slot cycles through every item it matches;
        // the catalyst role marks it as what does the work rather than something used up.
        builder.addSlot(RecipeIngredientRole.CATALYST, 0, 4).addIngredients(recipe.machine());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 130, 4).addItemStack(recipe.output());
    }

    @Override
    public void draw(TransformingRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        // Both inputs use the one amount, so amount 10 of organix and terrix draws the two names
        // followed by " 10 + " and " 10 ->"; the names carry no color of their own, so the whole
        // line is drawn in this gray.
        graphics.drawString(Minecraft.getInstance().font, Component.empty().append(recipe.inputA().getComponent()).append(" " + recipe.amount() + " + ")
                .append(recipe.inputB().getComponent()).append(" " + recipe.amount() + " ->"), 20, 8, 0xFF404040, false);
    }
}

/*
 * Shows each enricher recipe to JEI as one 120 by 24 row: the element and its amount as colored
 * text on the left, and the essence or essenplex in an output slot on the right. JEI asks for the
 * type, title, icon and background, then calls setRecipe for the slot and draw for the text each
 * time it shows a recipe.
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

import net.fentetia.elemenix.compat.jei.recipe.EnrichingRecipe;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The enricher's recipes: the element's amount, then the essence or essenplex it makes.
 */
@ParametersAreNonnullByDefault
public class EnrichingRecipeCategory implements IRecipeCategory<EnrichingRecipe> {
    /**
     * JEI matches recipes to this category through this type, built from the mod namespace and the
     * enriching path.
     */
    public static final RecipeType<EnrichingRecipe> TYPE = RecipeType.create("elemenix", "enriching", EnrichingRecipe.class);
    private final IDrawable background;
    private final IDrawable icon;

    public EnrichingRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(120, 24);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.ELEMENIC_ENRICHER.get()));
    }

    @Override
    public RecipeType<EnrichingRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.elemenix.enriching");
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
    public void setRecipe(IRecipeLayoutBuilder builder, EnrichingRecipe recipe, IFocusGroup focuses) {
        // The element is not an item, so it gets no slot and only the output is a JEI ingredient;
        // x 100 plus the 16-pixel slot ends at 116, inside the 120-wide background.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 100, 4).addItemStack(recipe.output());
    }

    @Override
    public void draw(EnrichingRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        // For a terrix recipe of amount 64 this draws the translated terrix name followed by " 64
        // ->", at y 8 so the line sits mid-row, in the element's own opaque color and without
        // shadow.
        graphics.drawString(Minecraft.getInstance().font, Component.empty().append(recipe.elemenix().getComponent()).append(" " + recipe.amount() + " ->"),
                0, 8, recipe.elemenix().getColor(), false);
    }
}

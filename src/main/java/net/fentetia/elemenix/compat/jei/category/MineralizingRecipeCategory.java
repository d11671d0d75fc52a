/*
 * Lays out a mineralizing recipe for JEI in a 150 by 36 area: the ingredient slot at the left, the
 * result slot at the right, and the recipe's element cost on two text lines between them. The
 * class is generic over the recipe type so GerminatingRecipeCategory can keep this layout and swap
 * the machine, type and title through the protected constructor.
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

import net.fentetia.elemenix.common.system.recipe.MineralizingRecipe;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * The mineralizing recipes of the transformers' page work: the ingredient, its cost in elements
 * (two lines), and the result. The germinating recipes are laid out the same way.
 */
@ParametersAreNonnullByDefault
public class MineralizingRecipeCategory<T extends MineralizingRecipe> implements IRecipeCategory<T> {
    public static final RecipeType<MineralizingRecipe> TYPE = RecipeType.create("elemenix", "mineralizing", MineralizingRecipe.class);
    private final IDrawable background;
    private final IDrawable icon;

    public MineralizingRecipeCategory(IGuiHelper guiHelper) {
        this(guiHelper, ModBlocks.GEOLOGICAL_SIMULATOR.get());
    }

    /**
     * The machine only sets the icon; every subclass gets the same layout.
     */
    protected MineralizingRecipeCategory(IGuiHelper guiHelper, ItemLike machine) {
        this.background = guiHelper.createBlankDrawable(150, 36);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(machine));
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecipeType<T> getRecipeType() {
        // The cast is unchecked and matches only when T is MineralizingRecipe itself, so each
        // subclass overrides this with its own type.
        return (RecipeType<T>) TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.elemenix.mineralizing");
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
    public void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 0, 10).addIngredients(recipe.getIngredient());
        // The result is read through the client level's registry access, so a client level must be
        // loaded when JEI lays the recipe out.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 130, 10).addItemStack(recipe.getResultItem(Minecraft.getInstance().level.registryAccess()));
    }

    @Override
    public void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
        var font = Minecraft.getInstance().font;
        // The former line holds organix, terrix and flumix and the latter metallix, energix and
        // arcanix, at y 4 and 16; each element's part carries its own color, so this gray shows
        // only in the spaces between them.
        graphics.drawString(font, recipe.getCost().toComponentFormer(), 20, 4, 0xFF404040, false);
        graphics.drawString(font, recipe.getCost().toComponentLatter(), 20, 16, 0xFF404040, false);
    }
}

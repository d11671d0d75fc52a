/*
 * Reuses the mineralizing layout for germinating recipes, changing only the machine shown as the
 * icon, the recipe type and the title; the slots and the two cost lines come from
 * MineralizingRecipeCategory.
 */
package net.fentetia.elemenix.compat.jei.category;

import javax.annotation.ParametersAreNonnullByDefault;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;

import net.fentetia.elemenix.common.system.recipe.GerminatingRecipe;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.network.chat.Component;

/**
 * The germinal accelerator's germinating recipes, laid out as the mineralizing ones.
 */
@ParametersAreNonnullByDefault
public class GerminatingRecipeCategory extends MineralizingRecipeCategory<GerminatingRecipe> {
    public static final RecipeType<GerminatingRecipe> TYPE = RecipeType.create("elemenix", "germinating", GerminatingRecipe.class);

    public GerminatingRecipeCategory(IGuiHelper guiHelper) {
        super(guiHelper, ModBlocks.GERMINAL_ACCELERATOR.get());
    }

    /**
     * Needed: the inherited method would report the mineralizing type, so these recipes would be
     * filed under the wrong category.
     */
    @Override
    public RecipeType<GerminatingRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.elemenix.germinating");
    }
}

package net.fentetia.elemenix.compat.jei.recipe;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * What a transformer (the machine) makes of an amount of each of its two input elements.
 */
public record TransformingRecipe(Ingredient machine, Elemenix inputA, Elemenix inputB, int amount, ItemStack output) {}

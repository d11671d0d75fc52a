package net.fentetia.elemenix.compat.jei.recipe;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.item.ItemStack;

/**
 * What the enricher makes of an amount of one element: an essence, or (plex) an essenplex.
 */
public record EnrichingRecipe(Elemenix elemenix, int amount, ItemStack output, boolean plex) {}

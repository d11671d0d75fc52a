// Stand-in for Avaritia's Singularity: a singularity made of count items of an ingredient.
package committee.nova.mods.avaritia.core.singularity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public record Singularity(ResourceLocation id, Ingredient ingredient, int count) {
    public Ingredient getIngredient() { return ingredient; }

    public int getCount() { return count; }
}

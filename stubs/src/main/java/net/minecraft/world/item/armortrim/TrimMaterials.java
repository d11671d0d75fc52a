// Stand-in for Minecraft's TrimMaterials: finds the trim material an item makes. Trim materials are
// data-driven and the stand-in's data has none, so no item is one.
package net.minecraft.world.item.armortrim;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public class TrimMaterials {
    public static Optional<Holder.Reference<TrimMaterial>> getFromIngredient(RegistryAccess registries, ItemStack ingredient) { return Optional.empty(); }
}

package net.fentetia.elemenix.core.resolver;

import javax.annotation.Nullable;

import net.fentetia.elemenix.core.Constituents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/**
 * Values of fluids. A fluid is mapped like an item, by its own id ("minecraft:water") in the
 * mapping layers; it has no recipes to derive from.
 */
public class FluidResolver {
    @Nullable
    public static Constituents getMappedConstituents(Fluid fluid) {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        return id == null ? null : BaseResolver.getMapping(id.toString());
    }
}

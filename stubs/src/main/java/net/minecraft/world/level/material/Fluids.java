// Stand-in for Minecraft's Fluids: the vanilla fluids, registered at bootstrap.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Fluids {
    public static final Fluid WATER = register("water", new Fluid() {});
    public static final Fluid LAVA = register("lava", new Fluid() {});

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, name, fluid);
    }
}

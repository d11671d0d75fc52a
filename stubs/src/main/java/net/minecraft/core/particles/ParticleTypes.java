// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType WAX_ON = register("wax_on");
    public static final SimpleParticleType WAX_OFF = register("wax_off");

    /**
     * Unlike the game's, these particle types carry no override-limiter flag.
     */
    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType());
    }
}

// Stand-in for Minecraft's ParticleOptions: a particle kind with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}

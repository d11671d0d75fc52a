// Stand-in for NeoForge's BlockCapability: a named kind of thing a block offers, asked for with a
// context (a side for sided ones).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;

    private BlockCapability(ResourceLocation name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) { return new BlockCapability<>(name, typeClass); }
}

// Stand-in for Minecraft's SoundType: the sounds a block makes (only named here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType(), WOOD = new SoundType(), METAL = new SoundType(), COPPER = new SoundType(),
            GLASS = new SoundType(), AMETHYST = new SoundType(), NETHERITE_BLOCK = new SoundType();
}

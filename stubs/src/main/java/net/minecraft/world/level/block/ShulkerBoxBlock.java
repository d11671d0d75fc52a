// Stand-in for Minecraft's ShulkerBoxBlock: a shulker box, undyed or of one colour.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.world.item.DyeColor;

public class ShulkerBoxBlock extends Block {
    @Nullable private final DyeColor color;

    public ShulkerBoxBlock(@Nullable DyeColor color) {
        super(Properties.of());
        this.color = color;
    }
}

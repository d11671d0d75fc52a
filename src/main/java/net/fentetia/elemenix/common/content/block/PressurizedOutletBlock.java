/*
 * Declares an outlet that differs from OutletBlock only by passing 2 as the second constructor
 * argument. It has its own codec so it can be rebuilt from its properties.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class PressurizedOutletBlock extends OutletBlock {
    public static final MapCodec<PressurizedOutletBlock> CODEC = BlockBehaviour.simpleCodec(PressurizedOutletBlock::new);

    public PressurizedOutletBlock(Properties properties) {
        super(properties, 2);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}

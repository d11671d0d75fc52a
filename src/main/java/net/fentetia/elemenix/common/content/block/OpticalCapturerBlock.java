/*
 * Declares a transformer block whose setup is just its three elements for AbstractTransformerBlock
 * and its codec.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.level.block.BaseEntityBlock;

import org.jetbrains.annotations.NotNull;

/**
 * Flumix and organix make energix; its page mineralizes items.
 */
public class OpticalCapturerBlock extends AbstractTransformerBlock {
    public static final MapCodec<OpticalCapturerBlock> CODEC = simpleCodec(OpticalCapturerBlock::new);

    public OpticalCapturerBlock(Properties properties) {
        // The two elements it combines are passed first, the one it makes last, matching the class
        // comment.
        super(properties, Elemenix.FLUMIX, Elemenix.ORGANIX, Elemenix.ENERGIX);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}

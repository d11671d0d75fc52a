/*
 * Declares a transformer block that only fixes the three elements passed to
 * AbstractTransformerBlock and supplies its codec.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.level.block.BaseEntityBlock;

import org.jetbrains.annotations.NotNull;

/**
 * Flumix and terrix make organix; its page germinates items.
 */
public class GerminalAcceleratorBlock extends AbstractTransformerBlock {
    public static final MapCodec<GerminalAcceleratorBlock> CODEC = simpleCodec(GerminalAcceleratorBlock::new);

    public GerminalAcceleratorBlock(Properties properties) {
        // Same argument order as the other transformer blocks: the two elements combined first,
        // the element made last.
        super(properties, Elemenix.FLUMIX, Elemenix.TERRIX, Elemenix.ORGANIX);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}

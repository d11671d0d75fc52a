/*
 * Declares a transformer block that only chooses the three elements given to
 * AbstractTransformerBlock and exposes its codec.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.level.block.BaseEntityBlock;

import org.jetbrains.annotations.NotNull;

/**
 * Terrix and energix make metallix; its page imitforges items (Imitforging).
 */
public class MetallurgicalActivatorBlock extends AbstractTransformerBlock {
    public static final MapCodec<MetallurgicalActivatorBlock> CODEC = simpleCodec(MetallurgicalActivatorBlock::new);

    public MetallurgicalActivatorBlock(Properties properties) {
        // As in the other transformer blocks, the two elements combined come first and the element
        // made comes last.
        super(properties, Elemenix.TERRIX, Elemenix.ENERGIX, Elemenix.METALLIX);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}

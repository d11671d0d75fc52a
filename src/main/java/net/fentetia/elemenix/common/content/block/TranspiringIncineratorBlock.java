/*
 * Declares a transformer block that only names its three elements for AbstractTransformerBlock and
 * provides its codec.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.level.block.BaseEntityBlock;

import org.jetbrains.annotations.NotNull;

/**
 * Organix and energix make flumix; its page mineralizes items.
 */
public class TranspiringIncineratorBlock extends AbstractTransformerBlock {
    public static final MapCodec<TranspiringIncineratorBlock> CODEC = simpleCodec(TranspiringIncineratorBlock::new);

    public TranspiringIncineratorBlock(Properties properties) {
        // Same order as every transformer block here: the two elements combined, then the element
        // made.
        super(properties, Elemenix.ORGANIX, Elemenix.ENERGIX, Elemenix.FLUMIX);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}

/*
 * Declares a transformer block whose only setup is the three elements it hands to
 * AbstractTransformerBlock, plus its codec.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.world.level.block.BaseEntityBlock;

import org.jetbrains.annotations.NotNull;

/**
 * Metallix and flumix make terrix; its page mineralizes items.
 */
public class GeologicalSimulatorBlock extends AbstractTransformerBlock {
    public static final MapCodec<GeologicalSimulatorBlock> CODEC = simpleCodec(GeologicalSimulatorBlock::new);

    public GeologicalSimulatorBlock(Properties properties) {
        // Arguments follow the order of the class comment: the two elements it combines, then the
        // one it makes.
        super(properties, Elemenix.METALLIX, Elemenix.FLUMIX, Elemenix.TERRIX);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }
}

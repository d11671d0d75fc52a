/*
 * Sets up the enricher block with metal block properties and a default state where WORKING and
 * DISABLED are both false. Each block gets an EnricherBlockEntity, and a ticker that runs only on
 * the server passes every tick to that entity.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.EnricherBlockEntity;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

import org.jetbrains.annotations.NotNull;

/**
 * Condenses the elements sent into it into essences and essenplexes, which hoppers take out.
 */
@ParametersAreNonnullByDefault
public class EnricherBlock extends ThreeStateDeviceBlock {
    /**
     * simpleCodec builds this from the one-argument constructor, so a decoded block carries only
     * its Properties; codec() hands it back.
     */
    public static final MapCodec<EnricherBlock> CODEC = simpleCodec(EnricherBlock::new);

    public EnricherBlock(Properties properties) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).requiresCorrectToolForDrops());
        // WORKING and DISABLED come from ThreeStateDeviceBlock; both start false, so a freshly
        // placed enricher is idle and enabled.
        registerDefaultState(stateDefinition.any().setValue(WORKING, false).setValue(DISABLED, false));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnricherBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so tick runs only on the server; createTickerHelper also
        // yields null when type is not the registered ENRICHER type.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.ENRICHER.get(),
                (tickLevel, pos, tickState, enricher) -> enricher.tick(tickLevel, pos, tickState));
    }
}

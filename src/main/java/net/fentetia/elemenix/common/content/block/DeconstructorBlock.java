/*
 * A metal device block that creates a DeconstructorBlockEntity and has the server tick it. It
 * holds the 20-tick interval that getDcInterval exposes, and its default state has WORKING and
 * DISABLED false.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.DeconstructorBlockEntity;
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
 * Takes items apart into their elements, one of each input every interval (DeconstructorBlockEntity).
 */
@ParametersAreNonnullByDefault
public class DeconstructorBlock extends ThreeStateDeviceBlock {
    /**
     * The codec is built from the constructor that takes only properties, and codec() returns it.
     */
    public static final MapCodec<DeconstructorBlock> CODEC = simpleCodec(DeconstructorBlock::new);
    /** Ticks between two deconstructions. */
    private static final int DC_INTERVAL = 20;

    public DeconstructorBlock(Properties properties) {
        // Unlike the printer and transformer bases, it does not call noOcclusion, so it counts as
        // an occluding full block.
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).requiresCorrectToolForDrops());
        registerDefaultState(stateDefinition.any().setValue(WORKING, false).setValue(DISABLED, false));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Exposes the fixed interval; at the usual 20 ticks per second, 20 ticks is one second.
     */
    public int getDcInterval() {
        return DC_INTERVAL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DeconstructorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; the helper gives a ticker only for the DECONSTRUCTOR type, so any other
        // type gets null.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.DECONSTRUCTOR.get(),
                (tickLevel, pos, tickState, deconstructor) -> deconstructor.tick(tickLevel, pos, tickState));
    }
}

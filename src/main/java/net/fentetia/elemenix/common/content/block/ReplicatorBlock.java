/*
 * Sets up the replicator block. Its state adds two flags, HAS_MEMORIZER and WITCHCRAFT, to
 * ThreeStateDeviceBlock's WORKING and DISABLED, and all four start false. Each block gets a
 * ReplicatorBlockEntity whose tick runs only on the server. This class sets the two flags only in
 * the default state and never changes them afterwards.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.ReplicatorBlockEntity;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;

import org.jetbrains.annotations.NotNull;

/**
 * The memorizer replicator (ReplicatorBlockEntity). HAS_MEMORIZER shows a master memorizer is in,
 * WITCHCRAFT that it is a witchcraft one.
 */
@ParametersAreNonnullByDefault
public class ReplicatorBlock extends ThreeStateDeviceBlock {
    public static final MapCodec<ReplicatorBlock> CODEC = simpleCodec(ReplicatorBlock::new);
    /**
     * These name strings are the keys that blockstate files and saved block states use, so
     * renaming them breaks existing models and worlds.
     */
    public static final BooleanProperty HAS_MEMORIZER = BooleanProperty.create("has_memorizer");
    public static final BooleanProperty WITCHCRAFT = BooleanProperty.create("witchcraft");

    public ReplicatorBlock(Properties properties) {
        // Needs the correct tool to drop anything; noOcclusion keeps neighbouring faces behind it
        // rendered.
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).requiresCorrectToolForDrops().noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(HAS_MEMORIZER, false).setValue(WITCHCRAFT, false).setValue(WORKING, false).setValue(DISABLED, false));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // super adds WORKING and DISABLED, and the two flags go on top; all four must exist before
        // the constructor sets the default state.
        builder.add(HAS_MEMORIZER, WITCHCRAFT);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ReplicatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server, for the MEMORIZER_REPLICATOR type; null on the client or for
        // any other type.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.MEMORIZER_REPLICATOR.get(),
                (tickLevel, pos, tickState, replicator) -> replicator.tick(tickLevel, pos, tickState));
    }
}

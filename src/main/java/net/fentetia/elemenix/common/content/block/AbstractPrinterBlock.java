/*
 * Base block for printers: a metal device that adds a HAS_MEMORIZER flag to the parent's working
 * and disabled states, with all three starting false. Only the server ticks it, and each subclass
 * names its block entity type so the ticker fires only for its own entities.
 */
package net.fentetia.elemenix.common.content.block;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;

/**
 * A printer: it prints the items its memorizer remembers from the elements sent into it
 * (AbstractPrinterBlockEntity). HAS_MEMORIZER shows whether a memorizer is in.
 */
@ParametersAreNonnullByDefault
public abstract class AbstractPrinterBlock extends ThreeStateDeviceBlock {
    public static final BooleanProperty HAS_MEMORIZER = BooleanProperty.create("has_memorizer");

    protected AbstractPrinterBlock(Properties properties) {
        // noOcclusion marks the block as not hiding neighbouring faces or blocking light the way a
        // full cube would.
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).requiresCorrectToolForDrops().noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(HAS_MEMORIZER, false).setValue(WORKING, false).setValue(DISABLED, false));
    }

    /** The printer's block entity type, for its ticker. */
    protected abstract BlockEntityType<? extends AbstractPrinterBlockEntity> getBlockEntityType();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The parent's properties come first, then the new flag; the constructor's default state
        // sets values for all three.
        builder.add(HAS_MEMORIZER);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client or for any other type. The comparison with getBlockEntityType
        // means only that type's entities reach the cast to AbstractPrinterBlockEntity.
        return level.isClientSide || type != getBlockEntityType() ? null
                : (tickLevel, pos, tickState, printer) -> ((AbstractPrinterBlockEntity) printer).tick(tickLevel, pos, tickState);
    }
}

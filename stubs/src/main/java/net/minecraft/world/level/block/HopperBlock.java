// Stand-in for Minecraft's HopperBlock: a hopper that always faces down. Its block entity moves
// items through the item handlers that blocks expose by capability (see HopperBlockEntity).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlock extends BaseEntityBlock {
    public HopperBlock(Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<HopperBlock> codec() { return simpleCodec(HopperBlock::new); }

    @Nullable @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HopperBlockEntity(pos, state); }

    @Nullable @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : createTickerHelper(type, BlockEntityType.HOPPER, HopperBlockEntity::serverTick);
    }
}

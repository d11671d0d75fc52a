// Stand-in for Minecraft's RedStoneWireBlock: redstone dust. Its power is the strongest signal a
// neighbouring block sends into it, or a neighbouring wire's power less one; it passes that power
// on to the blocks beside and below it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's dust, this stub has only the power property, with no side connections, and it
 * never breaks when the block beneath it is removed.
 */
public class RedStoneWireBlock extends Block {
    public static final IntegerProperty POWER = BlockStateProperties.POWER;
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    public RedStoneWireBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWER, 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(POWER); }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { updatePower(state, level, pos); }

    @Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (!level.isClientSide()) updatePower(state, level, pos);
    }

    /**
     * This stub reads only the six direct neighbours, so wire does not link to wire one block up
     * or down diagonally, as Minecraft's does.
     */
    private void updatePower(BlockState state, Level level, BlockPos pos) {
        int power = 0;
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = level.getBlockState(neighborPos);
            power = Math.max(power, neighbor.is(this) ? neighbor.getValue(POWER) - 1 : level.getSignal(neighborPos, direction));
        }
        if (power != state.getValue(POWER)) level.setBlock(pos, state.setValue(POWER, power), UPDATE_ALL);
    }

    @Override protected boolean isSignalSource(BlockState state) { return true; }

    @Override protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return direction == Direction.DOWN ? 0 : state.getValue(POWER);
    }
}

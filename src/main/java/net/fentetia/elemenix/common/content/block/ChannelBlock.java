/*
 * Defines a thin pipe block whose state holds two directions: FACING, the side it sends out of,
 * and INPUT, the side it takes from. getStateForPlacement picks both from the clicked face and the
 * neighbours, preferring a neighbour that already points into this position and one that accepts
 * from it. updateShape later turns a straight, half-connected channel toward a new receiving
 * neighbour, or straightens it when its output neighbour stops being connectable. The private
 * checks canOutputTowards and canReceiveFrom drive both steps. The outline and collision shapes
 * are the centre cube plus the two segments those directions name.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class ChannelBlock extends BaseEntityBlock {
    public static final MapCodec<ChannelBlock> CODEC = simpleCodec(ChannelBlock::new);

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    /**
     * A custom six-direction property. The placement and update logic never set it equal to
     * FACING, so the shape always has two distinct arms.
     */
    public static final DirectionProperty INPUT = DirectionProperty.create("input");

    /**
     * Block.box works in sixteenths of a block: the centre is a 4×4×4 cube from 6 to 10 on each
     * axis, and each segment runs from that cube out to one face, e.g. DOWN covers y 0 to 6.
     */
    private static final VoxelShape CENTER = Block.box(6, 6, 6, 10, 10, 10);
    private static final VoxelShape DOWN_SEGMENT = Block.box(6, 0, 6, 10, 6, 10);
    private static final VoxelShape UP_SEGMENT = Block.box(6, 10, 6, 10, 16, 10);
    private static final VoxelShape NORTH_SEGMENT = Block.box(6, 6, 0, 10, 10, 6);
    private static final VoxelShape SOUTH_SEGMENT = Block.box(6, 6, 10, 10, 10, 16);
    private static final VoxelShape EAST_SEGMENT = Block.box(10, 6, 6, 16, 10, 10);
    private static final VoxelShape WEST_SEGMENT = Block.box(0, 6, 6, 6, 10, 10);

    public ChannelBlock(Properties properties) {
        super(properties.sound(SoundType.METAL));
        // The default is a straight north–south channel taking from the south and sending north.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(INPUT, Direction.SOUTH));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, INPUT);
    }

    @Override
    public @NotNull RenderShape getRenderShape(BlockState blockState) {
        return RenderShape.MODEL;
    }

    /**
     * Returns true in two cases: when a channel item is held against an OutletBlock or a block
     * tagged as an input block, or when an outlet item is held against a block tagged as an output
     * block. Non-block items and every other pairing give false. Callers turn true into
     * SKIP_DEFAULT_BLOCK_INTERACTION so the held item places instead of using the target.
     */
    public static boolean shouldPlaceOver(BlockState targetState, ItemStack heldItem) {
        if (heldItem.getItem() instanceof BlockItem blockItem) {
            Block heldBlock = blockItem.getBlock();
            if (heldBlock instanceof ChannelBlock) {
                return targetState.getBlock() instanceof OutletBlock || targetState.is(ModTags.ELEMENIX_INPUT_BLOCKS);
            } else if (heldBlock instanceof OutletBlock) {
                return targetState.is(ModTags.ELEMENIX_OUTPUT_BLOCKS);
            }
        }
        return false;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // By default the channel points away from the block that was clicked.
        Direction facing = context.getClickedFace();
        BlockPos clickedPos = context.getClickedPos();

        // Fix placement in line if targeted block is inline channel
        BlockState blockBehindState = context.getLevel().getBlockState(clickedPos.relative(facing.getOpposite()));
        // The looked-up block is the one that was clicked. If it is a channel whose INPUT is the
        // clicked face, the new channel flips to feed into it. For example, clicking the north
        // face of a channel that takes from the north places the new block north of it, facing
        // south into that channel.
        if (blockBehindState.getBlock() instanceof ChannelBlock
                && facing == blockBehindState.getValue(ChannelBlock.INPUT)) {
            facing = facing.getOpposite();
        }

        // Attempt to connect input to an adjacent output if possible
        Direction input = facing.getOpposite();
        // The default input is the opposite side, a straight run. It is kept only when the
        // neighbour there points back at this position. Otherwise the loop takes the first other
        // side in Direction.values() order whose neighbour does point here.
        if (!canOutputTowards(context.getLevel().getBlockState(clickedPos.relative(input)), input.getOpposite())) {
            for (Direction direction : Direction.values()) {
                // Skipping facing keeps input and output on different sides.
                if (direction == facing || direction == input) {
                    continue;
                }
                if (canOutputTowards(context.getLevel().getBlockState(clickedPos.relative(direction)),
                        direction.getOpposite())) {
                    input = direction;
                    break;
                }
            }
        }

        // Attempt to point output toward appropriate target if possible
        if (!canReceiveFrom(context.getLevel().getBlockState(clickedPos.relative(facing)), facing.getOpposite())) {
            for (Direction direction : Direction.values()) {
                if (direction == facing || direction == input) {
                    continue;
                }
                if (canReceiveFrom(context.getLevel().getBlockState(clickedPos.relative(direction)),
                        direction.getOpposite())) {
                    facing = direction;
                    break;
                }
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(INPUT, input);
    }

    @Override
    protected @NotNull BlockState updateShape(BlockState state, Direction direction, BlockState neighbour,
            LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        Direction facing = state.getValue(FACING);
        Direction input = state.getValue(INPUT);

        // Redirect a straight, not fully connected channel toward a new receiving neighbour
        if (canConnectTo(neighbour)) {
            if (canReceiveFrom(neighbour, direction.getOpposite())) {
                if (direction != facing && direction != facing.getOpposite()
                        && input == facing.getOpposite()) {
                    boolean isInputConnected = canOutputTowards(level.getBlockState(pos.relative(input)),
                            input.getOpposite());
                    boolean isOutputConnected = canReceiveFrom(level.getBlockState(pos.relative(facing)),
                            facing.getOpposite());
                    if (!isInputConnected || !isOutputConnected) {
                        facing = direction;
                    }
                }
            }
        } else {
            // When the output-side neighbour is not connectable (for example it was removed), a
            // bent channel straightens out. With INPUT west and FACING up, losing the block above
            // sets FACING to east.
            if (direction == facing) {
                if (input != facing.getOpposite()) {
                    facing = input.getOpposite();
                }
            }
        }

        // Returns the original state object when nothing changed, so no block update is caused.
        if (facing != state.getValue(FACING)) {
            return state.setValue(FACING, facing);
        }
        return state;
    }

    /**
     * Tagged output blocks are not in this list. Only channels, outlets and tagged input blocks
     * can trigger a turn.
     */
    private boolean canConnectTo(BlockState neighbour) {
        Block block = neighbour.getBlock();
        return block instanceof ChannelBlock || block instanceof OutletBlock
                || neighbour.is(ModTags.ELEMENIX_INPUT_BLOCKS);
    }

    /**
     * Callers pass the direction from the neighbour back to this position, so this asks whether an
     * outlet or channel points its FACING straight at this block.
     */
    private boolean canOutputTowards(BlockState neighbour, Direction direction) {
        Block block = neighbour.getBlock();
        if (block instanceof OutletBlock) {
            return neighbour.getValue(OutletBlock.FACING) == direction;
        } else if (block instanceof ChannelBlock) {
            return neighbour.getValue(FACING) == direction;
        }
        return false;
    }

    /**
     * A channel accepts only on its INPUT side. A tagged input block accepts from any side,
     * whatever direction is passed.
     */
    private boolean canReceiveFrom(BlockState neighbour, Direction direction) {
        Block block = neighbour.getBlock();
        if (block instanceof ChannelBlock) {
            return neighbour.getValue(INPUT) == direction;
        }
        return neighbour.is(ModTags.ELEMENIX_INPUT_BLOCKS);
    }

    @SuppressWarnings("DataFlowIssue")
    @Override
    public @NotNull VoxelShape getShape(BlockState blockState, BlockGetter blockGetter, BlockPos blockPos,
            CollisionContext context) {
        // The union of the centre with the FACING and INPUT arms forms either a straight rod or an
        // L-shaped bend.
        return Shapes.or(CENTER, Shapes.or(segmentFor(blockState.getValue(FACING)),
                segmentFor(blockState.getValue(INPUT))));
    }

    @Override
    public @NotNull VoxelShape getCollisionShape(BlockState blockState, BlockGetter blockGetter, BlockPos blockPos,
            CollisionContext context) {
        // Entities collide with exactly the same outline the player targets.
        return getShape(blockState, blockGetter, blockPos, context);
    }

    /**
     * Maps a direction to the arm touching that face. The switch covers all six Direction
     * constants.
     */
    private static VoxelShape segmentFor(Direction direction) {
        return switch (direction) {
            case DOWN -> DOWN_SEGMENT;
            case UP -> UP_SEGMENT;
            case NORTH -> NORTH_SEGMENT;
            case SOUTH -> SOUTH_SEGMENT;
            case EAST -> EAST_SEGMENT;
            case WEST -> WEST_SEGMENT;
        };
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return null;
    }
}

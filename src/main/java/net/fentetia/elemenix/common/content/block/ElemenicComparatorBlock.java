/*
 * A redstone source that faces one of six directions and is ticked on the server through its block
 * entity. Its block state carries POWERED, which getSignal turns into full power towards the block
 * in front, plus TARGET and RULE numbers that default to TARGET_SUM and 0. Placement points it
 * away from the clicked face and makes the placing entity the owner. An empty-hand use opens its
 * menu on the server, and a wrench skips that.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.content.item.WrenchItem;
import net.fentetia.elemenix.common.system.menu.ElemenicComparatorMenu;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * Compares the holder behind it (against FACING) with its criterion and, while that passes, powers
 * the block in front of it. TARGET and RULE are the criterion's target and rule.
 */
@ParametersAreNonnullByDefault
public class ElemenicComparatorBlock extends BaseEntityBlock {
    public static final MapCodec<ElemenicComparatorBlock> CODEC = simpleCodec(ElemenicComparatorBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /**
     * Eight target values, 0 to 7.
     */
    public static final IntegerProperty TARGET = IntegerProperty.create("target", 0, 7);
    /**
     * Five rule values, 0 to 4.
     */
    public static final IntegerProperty RULE = IntegerProperty.create("rule", 0, 4);

    public ElemenicComparatorBlock(Properties properties) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.COPPER).strength(2.0f).noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false)
                .setValue(TARGET, ElemenicComparatorBlockEntity.TARGET_SUM).setValue(RULE, 0));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @NotNull RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties live in the block state, so each combination is its own state: 6 × 2
        // × 8 × 5 = 480, and changing TARGET or RULE swaps the state.
        builder.add(FACING, POWERED, TARGET, RULE);
    }

    /**
     * The comparator faces away from the block it is placed on, which it compares.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placed against a block's east face, it faces east, and the block it compares sits to its
        // west, at pos.relative(FACING.getOpposite()).
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs only on the server and only when there is a placer; a placement with no entity
        // leaves the owner unset.
        if (!level.isClientSide && placer != null && level.getBlockEntity(pos) instanceof ElemenicComparatorBlockEntity comparator) {
            comparator.setOwnerUuid(placer.getUUID());
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Marking it as a signal source lets redstone dust connect to it.
        return true;
    }

    /**
     * Full power to the block in front while powered. The side is the one the asking block sees.
     */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // direction points from the asking block towards this one. Facing north, the block to the
        // north asks with SOUTH, the opposite of NORTH, and gets 15. Every other side, and any
        // side while unpowered, gets 0.
        return state.getValue(POWERED) && direction == state.getValue(FACING).getOpposite() ? 15 : 0;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElemenicComparatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; the helper returns a ticker just for the COMPARATOR type.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.COMPARATOR.get(),
                (tickLevel, pos, tickState, comparator) -> comparator.tick(tickLevel, pos, tickState));
    }

    /**
     * A wrench records or applies a criterion itself (WrenchItem), so it does not open the menu.
     */
    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof WrenchItem) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        // Other items fall through to the default, which moves on to useWithoutItem and so to the
        // menu.
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // Runs only on the server. The menu gets the block entity directly, and the position goes
        // along with the open request. If no comparator entity is at pos, no menu opens, yet the
        // result is still success.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ElemenicComparatorBlockEntity comparator) {
            player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new ElemenicComparatorMenu(containerId, comparator),
                    Component.translatable("container.elemenix.elemenic_comparator")), pos);
        }
        // Returns SUCCESS on the client so the arm swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

/*
 * Sets up the outlet block, a small cube that can face any of six directions. Its state holds
 * ThreeStateDeviceBlock's WORKING and DISABLED flags. Each instance also has a fixed output
 * multiplier, which getOutputMultiplier exposes. Each block gets an OutletBlockEntity ticked only
 * on the server. Using the block with an empty hand opens an OutletMenu bound to that entity; a
 * held wrench is passed on to its own use instead.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.content.item.WrenchItem;
import net.fentetia.elemenix.common.system.menu.OutletMenu;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Draws elements from the holder behind it (against FACING) and sends them down the channels in
 * front of it. The multiplier scales its output per transfer.
 */
@ParametersAreNonnullByDefault
public class OutletBlock extends ThreeStateDeviceBlock {
    public static final MapCodec<OutletBlock> CODEC = simpleCodec(OutletBlock::new);
    /**
     * All six directions, so the outlet can point up or down as well as sideways.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    /**
     * The box runs from 4 to 12 pixels on each axis, an 8-pixel cube centred in the block; by
     * default collision uses the same shape.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    /**
     * This is fixed per block instance, not stored in the state, so every outlet of one registered
     * block shares the same multiplier.
     */
    private final int outputMultiplier;

    public OutletBlock(Properties properties) {
        // CODEC reaches this constructor through simpleCodec, so a block built from the codec has
        // multiplier 1.
        this(properties, 1);
    }

    public OutletBlock(Properties properties, int outputMultiplier) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(2.0f).noOcclusion());
        this.outputMultiplier = outputMultiplier;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WORKING, false).setValue(DISABLED, false));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // super adds WORKING and DISABLED first; without them, setting the default state in the
        // constructor would fail.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    public int getOutputMultiplier() {
        return outputMultiplier;
    }

    /**
     * The outlet faces away from the block it is placed on, which becomes its source.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face becomes FACING: clicking the top of a block gives UP, which makes the
        // block below the source.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public @NotNull VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new OutletBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server; null on the client and for any type other than OUTLET.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.OUTLET.get(),
                (tickLevel, pos, tickState, outlet) -> outlet.tick(tickLevel, pos, tickState));
    }

    /**
     * A wrench does its own work, so it does not open the menu (a held channel is placed against
     * the outlet as against every device).
     */
    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof WrenchItem) {
            // SKIP keeps the menu closed and lets the wrench's own use run.
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof OutletBlockEntity outlet) {
            // Opens only on the server. The menu gets the block entity itself, and pos is written
            // into the data sent to the client for its side of the menu.
            player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new OutletMenu(containerId, outlet),
                    Component.translatable("container.elemenix.elemenic_outlet")), pos);
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so the hand swings
        // once and nothing else handles the click.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

/*
 * Sets up one shunt block. Its state adds a FILTER number and a full front-and-top ORIENTATION to
 * ThreeStateDeviceBlock's WORKING and DISABLED. Placement derives the orientation from the clicked
 * face, and on the server the placer is stored as owner in the ShuntBlockEntity. That entity ticks
 * only on the server. Using the block with an empty hand opens a ShuntMenu, and a wrench is passed
 * on to its own use. When the block is replaced by a different block, the entity redistributes the
 * group's storage and unbinds the group, and only then does super remove it.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.ShuntBlockEntity;
import net.fentetia.elemenix.common.content.item.WrenchItem;
import net.fentetia.elemenix.common.system.menu.ShuntMenu;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * One shunt: its filter (0 to 5 an element, 6 none) and its orientation, whose front is the side an
 * outlet draws the filtered element from. Six bind into a group (see ShuntBlockEntity).
 */
@ParametersAreNonnullByDefault
public class ShuntBlock extends ThreeStateDeviceBlock {
    public static final MapCodec<ShuntBlock> CODEC = simpleCodec(ShuntBlock::new);
    /**
     * The range 0 to 6 gives seven states. ShuntBlockEntity.FILTER_UNSPECIFIED, used as the
     * default, must lie inside it, or setValue throws.
     */
    public static final IntegerProperty FILTER = IntegerProperty.create("filter", 0, 6);

    public ShuntBlock(Properties properties) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.COPPER).strength(3.0f));
        // NORTH_UP is only the registered default; getStateForPlacement always replaces the
        // orientation.
        registerDefaultState(stateDefinition.any().setValue(FILTER, ShuntBlockEntity.FILTER_UNSPECIFIED)
                .setValue(BlockStateProperties.ORIENTATION, FrontAndTop.NORTH_UP).setValue(WORKING, false).setValue(DISABLED, false));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FILTER, BlockStateProperties.ORIENTATION);
    }

    /**
     * The front faces away from the block it is placed on; the top is up, or north for a front
     * that faces up or down.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction front = context.getClickedFace();
        // A front pointing up or down cannot have up as its top, so north is used instead. For
        // example, clicking a block's east face gives EAST_UP, and clicking its top face gives
        // UP_NORTH.
        Direction top = front.getAxis() == Direction.Axis.Y ? Direction.NORTH : Direction.UP;
        return defaultBlockState().setValue(BlockStateProperties.ORIENTATION, FrontAndTop.fromFrontAndTop(front, top));
    }

    /**
     * The placer owns the shunt, for the bind advancement.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // This runs only on the server. placer is null when no entity placed the block, and then
        // no owner is set.
        if (!level.isClientSide && placer != null && level.getBlockEntity(pos) instanceof ShuntBlockEntity shunt) {
            shunt.setOwnerUuid(placer.getUUID());
        }
    }

    /**
     * A removed shunt leaves its group: the pooled storage goes to the others and the group unbinds.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The block check skips state-only changes, such as a FILTER or WORKING update, which must
        // not break up the group.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ShuntBlockEntity shunt) {
            // Redistribution runs first, while the group is still bound.
            shunt.redistributeGroupStorage();
            shunt.unbindGroup();
        }
        // super comes last because it removes the block entity that the calls above use.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShuntBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server; null on the client and for any type other than SHUNT.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.SHUNT.get(),
                (tickLevel, pos, tickState, shunt) -> shunt.tick(tickLevel, pos, tickState));
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof WrenchItem) {
            // A wrench skips the menu so that its own use runs.
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ShuntBlockEntity shunt) {
            // Opens only on the server; ShuntMenu gets the block entity itself, and pos is written
            // into the data sent to the client.
            player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new ShuntMenu(containerId, shunt),
                    Component.translatable("container.elemenix.elemenic_shunt")), pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

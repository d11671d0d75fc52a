/*
 * An element store block that faces one of six directions and opens an EjectorMenu on the server
 * when used with an empty hand. Placement points the front away from the clicked face. Wrenches,
 * and items that ChannelBlock says should be placed over it, skip the block's own handling so the
 * item acts instead. Every other item falls through to the default, which passes on to the
 * empty-hand use and the menu.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.EjectorBlockEntity;
import net.fentetia.elemenix.common.content.item.WrenchItem;
import net.fentetia.elemenix.common.system.menu.EjectorMenu;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * A store of elements with a front (FACING). An outlet on the front draws only the filtered element,
 * outlets on the other sides draw every other one, and nothing is sent into the front.
 */
@ParametersAreNonnullByDefault
public class EjectorBlock extends BaseEntityBlock {
    public static final MapCodec<EjectorBlock> CODEC = simpleCodec(EjectorBlock::new);
    /**
     * All six directions are allowed, so the front can point up or down as well as sideways.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public EjectorBlock(Properties properties) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.COPPER).strength(3.0f));
        // NORTH is only the registered default; placement replaces it with the clicked face.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @NotNull RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the block
        // model to be drawn.
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * The front faces away from the block it is placed on.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face is the side of the block it was placed against. Placed on top of a
        // block, the face is UP, so the front points up.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EjectorBlockEntity(pos, state);
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof WrenchItem || ChannelBlock.shouldPlaceOver(state, stack)) {
            // Skips the block's own interaction so the held item's use runs instead of the menu
            // opening.
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // Opens only on the server, and the position is sent to the client along with the open
        // request. If no ejector entity is at pos, nothing opens, yet the result is still success.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof EjectorBlockEntity ejector) {
            player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new EjectorMenu(containerId, ejector),
                    Component.translatable("container.elemenix.elemenic_ejector")), pos);
        }
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

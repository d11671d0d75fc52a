/*
 * Serves as an abstract base for device blocks whose state carries two booleans, WORKING and
 * DISABLED. setDeviceState is the static helper that sets both in one call. The base drops
 * container contents on removal and lets a held channel or outlet be placed against the device,
 * using ChannelBlock.shouldPlaceOver. Otherwise it opens whatever menu the block entity provides.
 * Subclasses supply the codec and the block entity.
 */
package net.fentetia.elemenix.common.content.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public abstract class ThreeStateDeviceBlock extends BaseEntityBlock {
    public static final BooleanProperty WORKING = BooleanProperty.create("working");
    public static final BooleanProperty DISABLED = BooleanProperty.create("disabled");

    protected ThreeStateDeviceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WORKING, DISABLED);
    }

    /**
     * Only builds the new state; the caller still has to write it to the level. For example,
     * setDeviceState(state, true, false) marks the device working and enabled.
     */
    public static BlockState setDeviceState(BlockState state, boolean working, boolean disabled) {
        return state.setValue(WORKING, working).setValue(DISABLED, disabled);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** Items still inside (inputs not yet taken apart, outputs, memorizers) drop with the block. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Containers drops the items only when the block itself is replaced and its block entity
        // is a Container, so a change of WORKING or DISABLED keeps the contents.
        Containers.dropContentsOnDestroy(state, newState, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** A held channel or outlet is placed against the device instead of opening its menu. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (ChannelBlock.shouldPlaceOver(state, stack)) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    /** Opens the block entity's menu, if it has one, sending the position to the client's menu. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof MenuProvider menuProvider) {
            player.openMenu(menuProvider, pos);
        }
        // sidedSuccess gives SUCCESS on the client, so the arm swings, and CONSUME on the server,
        // whether or not a menu was opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

/*
 * Sets up the infuser block, which keeps a single target item in one slot of an
 * InfuserBlockEntity. Using an accepted item on an empty infuser puts one of it in. Using it with
 * an empty hand returns the target to the player. A remote storage or a channel to be placed is
 * passed on to the item's own use. Breaking the block drops the entity's contents.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.InfuserBlockEntity;
import net.fentetia.elemenix.common.content.item.RemoteStorageItem;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one tank item or storage item, its infusion target, and passes the elements sent into the
 * block on into it (InfuserBlockEntity). Use it with a target in hand to put the target in, with an
 * empty hand to take it out.
 */
@ParametersAreNonnullByDefault
public class InfuserBlock extends BaseEntityBlock {
    public static final MapCodec<InfuserBlock> CODEC = simpleCodec(InfuserBlock::new);

    public InfuserBlock(Properties properties) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).requiresCorrectToolForDrops());
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @NotNull RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block's model to
        // show at all.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InfuserBlockEntity(pos, state);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // This drops the inventory only when the block itself changes, and it must run before
        // super.onRemove, which removes the block entity holding the items.
        Containers.dropContentsOnDestroy(state, newState, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A remote storage binds to the infuser (RemoteStorageItem.useOn) rather than going in.
        if (stack.getItem() instanceof RemoteStorageItem || ChannelBlock.shouldPlaceOver(state, stack)) {
            // Skipping the block interaction lets the held item's own use run, so a channel is
            // placed and a remote storage binds instead of going into the slot.
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        if (level.getBlockEntity(pos) instanceof InfuserBlockEntity infuser && infuser.getInfusionTarget().isEmpty()
                && infuser.canPlaceItem(InfuserBlockEntity.TARGET_SLOT, stack)) {
            if (!level.isClientSide) {
                // Only the server moves one item out of the held stack. The client still answers
                // success so the hand swings, and sidedSuccess gives CONSUME on the server.
                infuser.setItem(InfuserBlockEntity.TARGET_SLOT, stack.split(1));
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        // When the slot is taken or the item is refused, the default result applies, and that can
        // lead on to useWithoutItem.
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!(level.getBlockEntity(pos) instanceof InfuserBlockEntity infuser) || infuser.getInfusionTarget().isEmpty()) {
            // PASS when there is no target, so the use goes on to any other handling instead of
            // being consumed.
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // removeItemNoUpdate does not mark the entity dirty, so setChanged follows it;
            // placeItemBackInInventory drops whatever does not fit in the inventory.
            player.getInventory().placeItemBackInInventory(infuser.removeItemNoUpdate(InfuserBlockEntity.TARGET_SLOT));
            infuser.setChanged();
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

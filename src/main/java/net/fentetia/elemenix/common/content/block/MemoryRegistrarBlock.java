/*
 * Sets up the memory registrar, a horizontally facing block with a WORKING flag, a
 * MemoryRegistrarBlockEntity and a ticker that runs only on the server. A player may use a memory
 * source on it while it holds none. The server then runs the entity's placement check on that
 * item. On OK it stores one item and records that player as the owner; on any other result it
 * shows a status message instead. A memorizer still held when the block is broken drops in the
 * world.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.system.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * The memory registrar block. Used with a memorizer, memorizer box, analyzer or analysis terminal
 * that has something new for the player's collection, it takes one in and registers it for that
 * player, its owner (MemoryRegistrarBlockEntity). WORKING shows it is registering.
 */
@ParametersAreNonnullByDefault
public class MemoryRegistrarBlock extends BaseEntityBlock {
    public static final MapCodec<MemoryRegistrarBlock> CODEC = simpleCodec(MemoryRegistrarBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * This is the same property object as ThreeStateDeviceBlock.WORKING, so both share one state
     * name. This block does not extend that class, so it still has to add the property itself in
     * createBlockStateDefinition.
     */
    public static final BooleanProperty WORKING = ThreeStateDeviceBlock.WORKING;

    public MemoryRegistrarBlock(Properties properties) {
        // Unlike the enricher and infuser, there is no requiresCorrectToolForDrops, so its drops
        // do not depend on the tool; noOcclusion lets faces behind it render.
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WORKING, false));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WORKING);
    }

    @Override
    public @NotNull RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** It faces the player who places it. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front turns back toward the placer: a player looking north places it facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MemoryRegistrarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server; null on the client and for any type other than
        // MEMORY_REGISTRAR.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.MEMORY_REGISTRAR.get(),
                (tickLevel, pos, tickState, registrar) -> registrar.tick(tickLevel, pos, tickState));
    }

    /** A memorizer still inside drops with the block. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The block check keeps a state-only change, such as toggling WORKING, from dropping the
        // memorizer. The item pops before super removes the block entity that holds it.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MemoryRegistrarBlockEntity registrar && registrar.hasMemorizer()) {
            Block.popResource(level, pos, registrar.getMemorizer());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // A memory source is a memorizer, a memorizer box, or a built-in source the block entity
        // recognizes; anything else falls through.
        boolean source = MemorizerBoxItem.isMemorizer(stack)
                || stack.getItem() instanceof MemorizerBoxItem || MemoryRegistrarBlockEntity.isBuiltInMemorySource(stack);
        if (!source || !(level.getBlockEntity(pos) instanceof MemoryRegistrarBlockEntity registrar) || registrar.hasMemorizer()) {
            // The default interaction also covers an occupied registrar, so a second item is never
            // taken while one is inside.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Checking and inserting happen only where the player is a ServerPlayer, that is on the
        // server; the client goes straight to the success result.
        if (player instanceof ServerPlayer serverPlayer) {
            // A box has its own check; every other source goes through checkPlacement.
            var result = stack.getItem() instanceof MemorizerBoxItem
                    ? MemoryRegistrarBlockEntity.checkBoxPlacement(stack, serverPlayer)
                    : MemoryRegistrarBlockEntity.checkPlacement(stack, serverPlayer);
            if (result == MemoryRegistrarBlockEntity.PlacementResult.OK) {
                // One item is taken from the hand, and the user becomes the owner the registration
                // is for.
                registrar.setMemorizer(stack.split(1));
                registrar.setOwner(player.getUUID());
                registrar.setChanged();
                // A null player makes the sound play for everyone nearby, the user included.
                level.playSound(null, pos, ModSounds.MEMORIZER_PLACED.get(), SoundSource.BLOCKS, 1f, 1f);
            } else {
                // true sends the text to the action bar. Any result other than OK or
                // ALL_REGISTERED shows the invalid message.
                player.displayClientMessage(Component.translatable(result == MemoryRegistrarBlockEntity.PlacementResult.ALL_REGISTERED
                        ? "message.elemenix.registrar.all_registered" : "message.elemenix.registrar.invalid"), true);
            }
        }
        // Success comes back even when the check fails, so the item's own use does not also run
        // after the message.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}

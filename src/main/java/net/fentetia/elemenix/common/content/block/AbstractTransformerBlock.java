package net.fentetia.elemenix.common.content.block;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.TransformerBlockEntity;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * A transformer takes in its two input elements and turns one of each into an essence of its output
 * element (TransformerBlockEntity); each machine also has a page of its own work.
 */
@ParametersAreNonnullByDefault
public abstract class AbstractTransformerBlock extends ThreeStateDeviceBlock {
    private final Elemenix inputElemenixA;
    private final Elemenix inputElemenixB;
    private final Elemenix outputElemenix;

    protected AbstractTransformerBlock(Properties properties, Elemenix inputElemenixA, Elemenix inputElemenixB, Elemenix outputElemenix) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).requiresCorrectToolForDrops().noOcclusion());
        this.inputElemenixA = inputElemenixA;
        this.inputElemenixB = inputElemenixB;
        this.outputElemenix = outputElemenix;
        registerDefaultState(stateDefinition.any().setValue(WORKING, false).setValue(DISABLED, false));
    }

    public Elemenix getInputElemenixA() {
        return inputElemenixA;
    }

    public Elemenix getInputElemenixB() {
        return inputElemenixB;
    }

    public Elemenix getOutputElemenix() {
        return outputElemenix;
    }

    @Override
    public @NotNull RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TransformerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.TRANSFORMER.get(),
                (tickLevel, pos, tickState, transformer) -> transformer.tick(tickLevel, pos, tickState));
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        Containers.dropContentsOnDestroy(state, newState, level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (ChannelBlock.shouldPlaceOver(state, stack)) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TransformerBlockEntity transformer) {
            player.openMenu(transformer, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

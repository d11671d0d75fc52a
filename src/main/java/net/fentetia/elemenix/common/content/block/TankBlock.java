/*
 * Defines a copper tank that keeps its stored amounts when broken. onRemove drops the tank item
 * with the TankBlockEntity's long array under the "ElemenixStorage" key, and getStoredElemenix and
 * setStoredElemenix read and write that key on an item stack for the tooltip. A DISABLED property
 * mirrors redstone power, is refreshed on placement and neighbour changes, and sets the light
 * level. Using the tank with an empty hand opens a TankMenu on the server, while a held channel or
 * outlet skips the interaction so it can be placed.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.menu.TankMenu;
import net.fentetia.elemenix.config.ClientConfig;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.system.ModStats;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class TankBlock extends BaseEntityBlock {
    public static final MapCodec<TankBlock> CODEC = simpleCodec(TankBlock::new);
    /**
     * True while the tank receives a redstone signal, as set in onPlace and neighborChanged.
     */
    public static final BooleanProperty DISABLED = BooleanProperty.create("disabled");

    public TankBlock(Properties properties) {
        // The block glows at level 6 while disabled and gives no light otherwise.
        super(properties.mapColor(MapColor.METAL)
                .sound(SoundType.COPPER)
                .strength(3.0f)
                .requiresCorrectToolForDrops()
                .lightLevel(state -> state.getValue(DISABLED) ? 6 : 0));
        registerDefaultState(stateDefinition.any()
                .setValue(DISABLED, false));
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @NotNull RenderShape getRenderShape(BlockState blockState) {
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DISABLED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Done on the server only. The power check runs at placement, so a tank set down next to a
        // powered source starts disabled.
        if (!level.isClientSide) {
            level.setBlock(pos, state.setValue(DISABLED, level.hasNeighborSignal(pos)), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean movedByPiston) {
        if (!level.isClientSide) {
            boolean isPowered = level.hasNeighborSignal(pos);
            // The state is written only when power actually changed, which avoids a block update
            // on every neighbour change.
            if (state.getValue(DISABLED) != isPowered) {
                level.setBlock(pos, state.setValue(DISABLED, isPowered), Block.UPDATE_ALL);
            }
        }
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    @Override
    public @NotNull BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Only a creative-mode player breaking an empty tank suppresses the drop. A creative
        // player breaking a filled tank, or a survival player breaking any tank, still gets an
        // item from onRemove.
        if (!level.isClientSide && player.getAbilities().instabuild) {
            if (level.getBlockEntity(pos) instanceof TankBlockEntity tank) {
                if (tank.isEmpty()) {
                    tank.setSkipDrop(true);
                }
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // DISABLED toggles replace the state without changing the block. Without this check, every
        // redstone change would drop an extra tank item.
        if (!state.is(newState.getBlock())) {
            if (level.getBlockEntity(pos) instanceof TankBlockEntity tank) {
                if (!tank.shouldSkipDrop()) {
                    long[] stored = tank.getStoredAmounts();
                    boolean hasAny = false;
                    // If every amount is zero, or the array is empty, no data is attached, so the
                    // drop is a plain tank item.
                    for (long amount : stored) {
                        if (amount != 0) {
                            hasAny = true;
                            break;
                        }
                    }
                    ItemStack tankDrop = new ItemStack(this);
                    if (hasAny) {
                        CompoundTag tag = new CompoundTag();
                        tag.putLongArray("ElemenixStorage", stored);
                        // The data is written under the same key that getStoredElemenix later
                        // reads from the item.
                        BlockItem.setBlockEntityData(tankDrop, ModBlockEntities.TANK.get(), tag);
                    }
                    Block.popResource(level, pos, tankDrop);
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TankBlockEntity(pos, state);
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Returning SKIP_DEFAULT_BLOCK_INTERACTION lets a held channel or outlet item run its own
        // placement instead of opening the menu.
        if (ChannelBlock.shouldPlaceOver(state, stack)) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hitResult) {
        // The menu opens only on the server. The position is sent along with it, and the
        // interaction stat is counted once per opening. SUCCESS is returned on both sides even
        // when no tank entity is found.
        if (!level.isClientSide) {
            if (level.getBlockEntity(pos) instanceof TankBlockEntity blockEntity) {
                player.openMenu(new SimpleMenuProvider(
                                (containerId, playerInventory, playerEntity) -> new TankMenu(containerId, blockEntity),
                                Component.translatable("container.elemenix.elemenic_tank")),
                                pos);
                player.awardStat(ModStats.TANK_INTERACTIONS.get());
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Returns the stored array only when it has exactly six entries. A missing component, a
     * missing key or any other length gives six zeros; for example, a four-entry array yields new
     * long[6]. The tag is copied first, so changing the result does not alter the stack.
     */
    public static long[] getStoredElemenix(ItemStack tankItem) {
        CustomData customData = tankItem.getOrDefault(DataComponents.BLOCK_ENTITY_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();
        long[] data = tag.getLongArray("ElemenixStorage");
        if (data.length == 6) {
            return data;
        }
        return new long[6];
    }

    /**
     * Replaces the item's whole block entity data with a tag holding only this key. The length is
     * not checked, so getStoredElemenix reads the data back only if there are six amounts.
     */
    public static void setStoredElemenix(ItemStack tankItem, long[] amounts) {
        CompoundTag tag = new CompoundTag();
        tag.putLongArray("ElemenixStorage", amounts);
        BlockItem.setBlockEntityData(tankItem, ModBlockEntities.TANK.get(), tag);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag tooltipFlag) {
        // The storage lines appear only when the client config allows them and some amount is
        // stored. Holding Alt switches to the "Whole" variants of the two lines.
        if (ClientConfig.SHOW_STORAGE_TOOLTIPS.get()) {
            ElemenicStorage storage = new ElemenicStorage(getStoredElemenix(stack));
            if (!storage.isEmpty()) {
                tooltipComponents.add(Component.translatable("tooltip.elemenix.analyzer_storage")
                        .withColor(0xFFA6A6A6));
                if (Screen.hasAltDown()) {
                    tooltipComponents.add(storage.toComponentFormerWhole());
                    tooltipComponents.add(storage.toComponentLatterWhole());
                } else {
                    tooltipComponents.add(storage.toComponentFormer());
                    tooltipComponents.add(storage.toComponentLatter());
                }
            }
        }
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }
}

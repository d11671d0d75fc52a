/*
 * Handles right-clicks of a wrench item on blocks and keeps one comparator criterion as a data
 * component on the item stack. useOn checks the clicked block in a fixed order. Channel blocks get
 * their two direction properties swapped, and outlet blocks report their path on the action bar.
 * Comparator blocks either copy their settings onto the stack (sneaking) or receive the stored
 * settings, and sneaking on any other block removes the stored criterion. Block changes, messages
 * and sounds happen only on the server, while the returned result is worked out on both sides. The
 * tooltip and the foil glint read the same component through the private accessors at the bottom.
 */
package net.fentetia.elemenix.common.content.item;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.block.ChannelBlock;
import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.block.OutletBlock;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.ComparatorCriterion;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModSounds;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * Wrench.
 *
 * Interactions:
 * - Right-click Channel block: swap FACING/INPUT orientation
 * - Right-click Outlet block: show its path on the action bar
 * - Wrench + Sneak on a comparator: record comparator criterion onto the item
 * - Wrench right-click a comparator with a recorded criterion: apply the criterion
 * - Wrench + Sneak on any other block: clear the recorded criterion
 *
 * The recorded criterion is stored on the item as a data component.
 */
@ParametersAreNonnullByDefault
public class WrenchItem extends Item {

    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    @NotNull
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();

        // A context without a player passes at once, because the sneak check below calls a method
        // on the player.
        if (player == null) return InteractionResult.PASS;

        ItemStack stack = context.getItemInHand();
        BlockState state = level.getBlockState(pos);
        // Read once here and used by both the comparator branch and the clear-criterion fallback.
        boolean sneaking = player.isShiftKeyDown();

        // ---- Channel rotation ----
        if (state.getBlock() instanceof ChannelBlock) {
            // Only the server changes the block, but both sides return SUCCESS, so the click
            // counts as handled on the client too.
            if (!level.isClientSide()) {
                Direction currentFacing = state.getValue(ChannelBlock.FACING);
                Direction currentInput = state.getValue(ChannelBlock.INPUT);
                // Swapping FACING and INPUT reverses the channel: for example FACING=NORTH,
                // INPUT=SOUTH becomes FACING=SOUTH, INPUT=NORTH. Both values go into a single
                // setBlock call, so no half-swapped state is ever placed.
                Direction newFacing = currentInput;
                Direction newInput = currentFacing;
                level.setBlock(pos, state.setValue(ChannelBlock.FACING, newFacing)
                        .setValue(ChannelBlock.INPUT, newInput), Block.UPDATE_ALL);
                // A null player makes the sound play for every nearby player, the clicker
                // included.
                level.playSound(null, pos, ModSounds.WRENCH.get(), SoundSource.BLOCKS, 0.5f, 1f);
            }
            return InteractionResult.SUCCESS;
        }

        // ---- Outlet path display ----
        if (state.getBlock() instanceof OutletBlock) {
            if (!level.isClientSide()) {
                // If the outlet has no block entity, no message or sound is produced, yet the
                // method still returns SUCCESS.
                if (level.getBlockEntity(pos) instanceof OutletBlockEntity outlet) {
                    OutletBlockEntity.OutletPath path = outlet.getPath();
                    // The path is shown only when it is flagged valid and both ends are non-null;
                    // the ends are named through their translated description ids, and any other
                    // case shows the invalid-path message.
                    if (path.valid() && path.source() != null && path.target() != null) {
                        Component sourceName = Component.translatable(path.source().getDescriptionId());
                        Component targetName = Component.translatable(path.target().getDescriptionId());
                        // Passing true puts the message on the action bar instead of in chat.
                        player.displayClientMessage(
                                Component.translatable("gui.elemenix.outlet_path",
                                        sourceName, targetName), true);
                    } else {
                        player.displayClientMessage(
                                Component.translatable("gui.elemenix.outlet_path_invalid"), true);
                    }
                    level.playSound(null, pos, ModSounds.WRENCH.get(), SoundSource.BLOCKS, 1f, 1f);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // ---- Comparator ----
        if (state.getBlock() instanceof ElemenicComparatorBlock) {
            if (sneaking) {
                // Wrench + Sneak on a comparator: record criterion onto item
                if (!level.isClientSide()) {
                    // Overwrites any criterion already stored on the stack.
                    recordCriterion(stack, state, level, pos);
                    player.displayClientMessage(
                            Component.translatable("message.elemenix.wrench.criterion_recorded"), true);
                    level.playSound(null, pos, ModSounds.WRENCH_RECORD.get(), SoundSource.BLOCKS, 1f, 1f);
                }
                return InteractionResult.SUCCESS;
            } else {
                // Wrench right-click a comparator: transfer criterion from item
                ComparatorCriterion criterion = getCriterion(stack);
                if (criterion != null) {
                    if (!level.isClientSide()) {
                        if (level.getBlockEntity(pos) instanceof ElemenicComparatorBlockEntity comparator) {
                            // All four stored values are applied, and the criterion stays on the
                            // wrench so it can be applied to more comparators; unlike recording,
                            // no message is sent.
                            comparator.setCriterion(criterion.target(), criterion.rule(), criterion.threshold(),
                                    criterion.unit());
                            level.playSound(null, pos, ModSounds.WRENCH.get(), SoundSource.BLOCKS, 1f, 1f);
                        }
                    }
                    return InteractionResult.SUCCESS;
                }
                // No criterion on wrench: pass
                return InteractionResult.PASS;
            }
        }

        // ---- Clear criterion from item (sneak+wrench on any other block) ----
        if (sneaking) {
            if (!level.isClientSide() && hasCriterion(stack)) {
                clearCriterion(stack);
                player.displayClientMessage(
                        Component.translatable("message.elemenix.wrench.criterion_cleared"), true);
                level.playSound(null, pos, ModSounds.WRENCH_RECORD.get(), SoundSource.BLOCKS, 1f, 1f);
            }
            return InteractionResult.SUCCESS;
        }

        // A plain click on any other block is not handled by the wrench.
        return InteractionResult.PASS;
    }

    // ---- Tooltip ----

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Nothing is added when no criterion is stored; the detail line's text depends on whether
        // Alt is held while hovering, and both colours are ARGB values with full alpha.
        ComparatorCriterion criterion = getCriterion(stack);
        if (criterion != null) {
            tooltip.add(Component.translatable("tooltip.elemenix.wrench.criterion")
                    .withColor(0xFFA6A6A6));
            tooltip.add(Component.literal(criterion.buildDisplay(Screen.hasAltDown()))
                    .withColor(0xFF555555));
        }
        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The item glints while a criterion is stored, on top of any glint the base item would
        // already show.
        return hasCriterion(stack) || super.isFoil(stack);
    }

    // ---- Criterion data access ----

    private static ComparatorCriterion getCriterion(ItemStack stack) {
        // Returns null when the component is absent, which is how callers test for a stored
        // criterion.
        return stack.get(ModDataComponents.COMPARATOR_CRITERION.get());
    }

    private static boolean hasCriterion(ItemStack stack) {
        return stack.has(ModDataComponents.COMPARATOR_CRITERION.get());
    }

    private static void clearCriterion(ItemStack stack) {
        stack.remove(ModDataComponents.COMPARATOR_CRITERION.get());
    }

    /**
     * Record the comparator's current config (target, rule, threshold, unit) onto the wrench item.
     * Reads block state for target/rule, block entity for threshold/unit.
     */
    private static void recordCriterion(ItemStack stack, BlockState state, Level level, BlockPos pos) {
        // TARGET and RULE come from the block state, threshold and unit from the block entity. If
        // the block entity is missing, threshold and unit are recorded as 0 while target and rule
        // are still kept.
        int target = state.getValue(ElemenicComparatorBlock.TARGET);
        int rule = state.getValue(ElemenicComparatorBlock.RULE);
        int threshold = 0;
        int unit = 0;
        if (level.getBlockEntity(pos) instanceof ElemenicComparatorBlockEntity comparator) {
            threshold = comparator.getThreshold();
            unit = comparator.getUnit();
        }
        stack.set(ModDataComponents.COMPARATOR_CRITERION.get(),
                new ComparatorCriterion(target, rule, threshold, unit));
    }
}

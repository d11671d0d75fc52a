// Stand-in for Minecraft's HopperBlockEntity with NeoForge's item-handler path: five slots; every
// eight ticks it pulls one item from the block above and pushes one into the block below, each
// through the item handler that block exposes by capability (Capabilities.ItemHandler.BLOCK).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Unlike the game's hopper, it ignores its facing and redstone power, takes in no item entities
 * and gives no menu.
 */
public class HopperBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private int cooldown;

    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HOPPER, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        // The game resets the cooldown to eight only after an item moves; here it is reset every
        // time, so an idle hopper also waits eight ticks.
        if (--hopper.cooldown > 0) return;
        hopper.cooldown = 8;
        IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, pos.below(), Direction.UP);
        if (below != null) hopper.push(below);
        IItemHandler above = level.getCapability(Capabilities.ItemHandler.BLOCK, pos.above(), Direction.DOWN);
        if (above != null) hopper.pull(above);
    }

    private void push(IItemHandler target) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            for (int slot = 0; slot < target.getSlots(); slot++) {
                if (target.insertItem(slot, items.get(i).copyWithCount(1), false).isEmpty()) {
                    removeItem(i, 1);
                    return;
                }
            }
        }
    }

    private void pull(IItemHandler source) {
        for (int slot = 0; slot < source.getSlots(); slot++) {
            ItemStack offered = source.extractItem(slot, 1, true);
            if (offered.isEmpty()) continue;
            for (int i = 0; i < items.size(); i++) {
                ItemStack held = items.get(i);
                if (held.isEmpty() || ItemStack.isSameItemSameComponents(held, offered) && held.getCount() < held.getMaxStackSize()) {
                    ItemStack taken = source.extractItem(slot, 1, false);
                    if (held.isEmpty()) setItem(i, taken);
                    else held.grow(1);
                    setChanged();
                    return;
                }
            }
        }
    }

    @Override public int getContainerSize() { return items.size(); }

    @Override protected Component getDefaultName() { return Component.translatable("container.hopper"); }

    @Override protected NonNullList<ItemStack> getItems() { return items; }

    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return null; }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ContainerHelper.saveAllItems(tag, items, registries);
    }
}

// Stand-in for Minecraft's Slot: one slot of a container, placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }

    public ItemStack getItem() { return container.getItem(slot); }

    public boolean hasItem() { return !getItem().isEmpty(); }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) { set(stack); }

    public void setChanged() { container.setChanged(); }

    public boolean mayPlace(ItemStack stack) { return true; }

    public boolean mayPickup(Player player) { return true; }

    public int getMaxStackSize() { return container.getMaxStackSize(); }

    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }

    public void onTake(Player player, ItemStack stack) { setChanged(); }

    /** A shift click moved part of the old stack away, leaving the new one. */
    public void onQuickCraft(ItemStack newStack, ItemStack oldStack) {
        int amount = oldStack.getCount() - newStack.getCount();
        if (amount > 0) onQuickCraft(oldStack, amount);
    }

    protected void onQuickCraft(ItemStack stack, int amount) {}

    public boolean isActive() { return true; }

    /** Puts as much of the stack in as fits; the rest is returned. */
    public ItemStack safeInsert(ItemStack stack) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack current = getItem();
        int count = Math.min(stack.getCount(), getMaxStackSize(stack) - current.getCount());
        if (count <= 0) return stack;
        // Unlike Minecraft's Slot, which places through setByPlayer, this stub calls set, so an
        // override of setByPlayer is never reached by safeInsert.
        if (current.isEmpty()) set(stack.split(count));
        else if (ItemStack.isSameItemSameComponents(current, stack)) {
            stack.shrink(count);
            current.grow(count);
            set(current);
        }
        return stack;
    }
}

// Stand-in for Minecraft's Inventory: a player's 36 slots, armour and off hand, saved as the game
// saves them (slots 0-35, armour from 100, the off hand at 150).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return items.get(selected); }

    public Component getDisplayName() { return Component.translatable("container.inventory"); }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public ItemStack getItem(int slot) {
        if (slot < items.size()) return items.get(slot);
        slot -= items.size();
        if (slot < armor.size()) return armor.get(slot);
        return offhand.get(slot - armor.size());
    }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else if (slot - items.size() < armor.size()) armor.set(slot - items.size(), stack);
        else offhand.set(slot - items.size() - armor.size(), stack);
    }

    @Override public boolean isEmpty() { return java.util.stream.IntStream.range(0, getContainerSize()).allMatch(i -> getItem(i).isEmpty()); }

    @Override public ItemStack removeItem(int slot, int amount) { return getItem(slot).isEmpty() ? ItemStack.EMPTY : getItem(slot).split(amount); }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * Does nothing here, while the game's Inventory counts each change in a counter.
     */
    @Override public void setChanged() {}

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }

    /** Drops every stack where the player is, as its death does without keepInventory. */
    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) player.drop(removeItemNoUpdate(i), true, false);
        }
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? i + 64 : 150));
            list.add(getItem(i).save(player.level().registryAccess(), tag));
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            int slot = list.getCompound(i).getByte("Slot") & 255;
            setItem(slot < 36 ? slot : slot < 150 ? slot - 64 : 40, ItemStack.parseOptional(player.level().registryAccess(), list.getCompound(i)));
        }
    }

    /** Back into the inventory, or dropped at the player if it does not fit. */
    public void placeItemBackInInventory(ItemStack stack) {
        // Anything that does not fit is popped at the player's block here, whereas the game throws
        // it from the player with drop.
        add(stack);
        if (!stack.isEmpty()) net.minecraft.world.level.block.Block.popResource(player.level(), player.blockPosition(), stack);
    }

    /** Puts the stack into matching stacks, then empty slots; what does not fit stays in it. */
    public boolean add(ItemStack stack) {
        // Fills matching stacks from slot 0 on. The game's add first tries the selected slot and
        // the off hand, and in creative mode takes the whole stack.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }
}

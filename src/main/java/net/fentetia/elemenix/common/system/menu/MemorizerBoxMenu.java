/*
 * Gives the player a menu over a memorizer box they hold. The box is looked up in the main hand,
 * then the off hand, then a "memorizer_box" curio slot. Its stored stacks are copied into a local
 * container, and a listener writes every later change back to the box's CONTAINER component, so
 * the item stays the only lasting store. Storage slots come first in the menu and the player's
 * inventory after it; quickMoveStack relies on that order. The style lock's on/off state is kept
 * by whether the box carries the lock component.
 */
package net.fentetia.elemenix.common.system.menu;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.MemorizerSlotLock;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jetbrains.annotations.NotNull;

/**
 * The memorizer box's menu: its slots (kept in the box's CONTAINER component), then the player's
 * inventory. While the style lock is on, each locked slot takes only memorizers of its style.
 */
@ParametersAreNonnullByDefault
public class MemorizerBoxMenu extends AbstractContainerMenu {
    private final ItemStack box;
    private final SimpleContainer storage = new SimpleContainer(MemorizerBoxItem.SIZE);
    private boolean lockEnabled;
    private MemorizerSlotLock lock;

    public MemorizerBoxMenu(int containerId, Inventory inventory) {
        super(ModMenus.MEMORIZER_BOX_MENU.get(), containerId);
        Player player = inventory.player;
        this.box = player.getMainHandItem().is(ModItems.MEMORIZER_BOX.get()) ? player.getMainHandItem()
                : player.getOffhandItem().is(ModItems.MEMORIZER_BOX.get()) ? player.getOffhandItem()
                : ModUtils.findItemInCuriosSlot(player, "memorizer_box", ModItems.MEMORIZER_BOX.get());
        // Only the first SIZE stored stacks are taken; a shorter list leaves the remaining slots
        // empty.
        List<ItemStack> stored = box.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).stream().toList();
        // The copy writes through getItems() before the listener exists, so loading the box does
        // not write the same contents straight back.
        for (int i = 0; i < Math.min(stored.size(), MemorizerBoxItem.SIZE); i++) storage.getItems().set(i, stored.get(i));
        storage.addListener(container -> box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(storage.getItems())));
        this.lock = box.get(ModDataComponents.MEMORIZER_SLOT_LOCK.get());
        // The component's presence is what marks the lock as on, so reopening the box restores the
        // lock state that setStyleLock last stored.
        this.lockEnabled = lock != null;
        if (lock == null) lock = MemorizerSlotLock.EMPTY;

        for (int i = 0; i < MemorizerBoxItem.SIZE; i++) {
            int index = i;
            // Nine columns of 18 pixels: for example, slot 10 sits in column 1, row 1, at x = 8 +
            // 18 = 26 and y = 18 + 18 = 36.
            this.addSlot(new Slot(storage, i, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return fits(index, stack);
                }
            });
        }
        // Player slots 9 to 35 follow the storage at menu indices SIZE to SIZE + 26, and the
        // hotbar (0 to 8) comes last.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                this.addSlot(new Slot(inventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
    }

    /** Memorizers only, and while the lock is on, of the slot's style. */
    public boolean fits(int slot, ItemStack stack) {
        if (!MemorizerBoxItem.isMemorizer(stack)) return false;
        // A negative style leaves the slot open to any memorizer. Slots that were empty at capture
        // are stored as -1, so while the lock is on they still accept every style.
        int style = lockEnabled ? lock.styleOf(slot) : -1;
        return style < 0 || MemorizerItem.getOrCreateStyle(stack).style() == style;
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    /** The style of each slot's memorizer now, -1 for an empty slot. */
    public MemorizerSlotLock captureStyleLock() {
        List<Integer> styles = new ArrayList<>();
        // Records one entry per storage slot in slot order, so the entry's index is the slot index
        // that fits later passes to styleOf.
        for (ItemStack stack : storage.getItems()) styles.add(stack.isEmpty() ? -1 : MemorizerItem.getOrCreateStyle(stack).style());
        return new MemorizerSlotLock(styles);
    }

    /** Turns the lock on with those styles (kept on the box), or off. */
    public void setStyleLock(boolean enabled, MemorizerSlotLock lock) {
        this.lockEnabled = enabled;
        this.lock = lock;
        // Storing the lock on the box, or removing it, keeps the on/off state with the item rather
        // than with this menu.
        if (enabled) box.set(ModDataComponents.MEMORIZER_SLOT_LOCK.get(), lock);
        else box.remove(ModDataComponents.MEMORIZER_SLOT_LOCK.get());
    }

    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack slotStack = slot.getItem();
        ItemStack result = slotStack.copy();
        int size = MemorizerBoxItem.SIZE;
        // Box stacks go to the player's slots, filled from the end; player stacks go into the box
        // in slot order. Empty target slots are checked with mayPlace, so fits still filters them.
        boolean moved = index < size ? this.moveItemStackTo(slotStack, size, this.slots.size(), true) : this.moveItemStackTo(slotStack, 0, size, false);
        // Returning EMPTY tells the caller that nothing moved.
        if (!moved) return ItemStack.EMPTY;
        if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // Only checks that the box stack is not empty; when no box was found in either hand or the
        // curio slot, the stack is EMPTY and the menu is not valid.
        return !box.isEmpty();
    }
}

/*
 * Keeps two memorizers in a two-slot container owned by the menu and edits their memory lists in
 * place. Each edit operation gets a fresh copy of the first slot's list through editable(), which
 * is null for an empty or read-only memorizer. The operation changes that copy and then replaces
 * the whole component through setMemories. Because the memorizers belong to no block or held item,
 * the menu never checks reach and hands them back when it closes.
 */
package net.fentetia.elemenix.common.system.menu;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.client.screen.MemoryBurnerMode;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.WitchcraftMemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The memory burner's menu: slot 0 holds the memorizer whose memory list is edited, slot 1 a second
 * memorizer of the same kind for the actions between two (CONCATENATE appends the second's memories
 * to the first's, COPY writes the first's list onto the second). Read-only (waxed) memorizers are
 * not changed. Both memorizers go back to the player when the menu closes.
 */
@ParametersAreNonnullByDefault
public class MemoryBurnerMenu extends AbstractContainerMenu {
    /**
     * These are container indices and also menu slot indices, because the two memorizer slots are
     * added before the player's slots.
     */
    public static final int EDITED_SLOT = 0;
    public static final int SECOND_SLOT = 1;

    private final SimpleContainer memorizers = new SimpleContainer(2);

    public MemoryBurnerMenu(int containerId, Inventory inventory) {
        super(ModMenus.MEMORY_BURNER_MENU.get(), containerId);
        for (int i = 0; i < 2; i++) {
            this.addSlot(new Slot(memorizers, i, 8 + i * 18, 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Either slot accepts any memorizer; whether the two are the same kind is
                    // checked only in action.
                    return MemorizerBoxItem.isMemorizer(stack);
                }
            });
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                this.addSlot(new Slot(inventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
    }

    public ItemStack getMemorizer(int slot) {
        return memorizers.getItem(slot);
    }

    /** The memorizer's memories: item ids or (item, potion) entries. */
    public static List<Object> getMemories(ItemStack memorizer) {
        // Returns a new ArrayList so that callers can reorder or trim it without touching the
        // stored component's list.
        if (memorizer.getItem() instanceof WitchcraftMemorizerItem) return new ArrayList<>(WitchcraftMemorizerItem.getOrCreateMemories(memorizer).entries());
        return new ArrayList<>(MemorizerItem.getOrCreateMemories(memorizer).memories());
    }

    private static boolean isWritable(ItemStack memorizer) {
        return memorizer.getItem() instanceof WitchcraftMemorizerItem ? !WitchcraftMemorizerItem.isReadonly(memorizer) : !MemorizerItem.isReadonly(memorizer);
    }

    @SuppressWarnings("unchecked")
    private void setMemories(ItemStack memorizer, List<Object> memories) {
        if (memorizer.getItem() instanceof WitchcraftMemorizerItem) {
            // The unchecked casts rely on the list holding entries of this memorizer's own kind.
            // That holds because every caller builds the list from the same stack, or from a stack
            // of the same item.
            memorizer.set(ModDataComponents.POTION_MEMORIES, new PotionMemories((List<PotionMemories.Entry>) (List<?>) new ArrayList<>(memories)));
        } else {
            memorizer.set(ModDataComponents.ITEM_MEMORIES, new ItemMemories((List<net.minecraft.resources.ResourceLocation>) (List<?>) new ArrayList<>(memories)));
        }
        // Marks the container changed after the component has been replaced.
        memorizers.setChanged();
    }

    /** The edited memorizer's list, if it is writable; null otherwise. */
    private List<Object> editable() {
        ItemStack memorizer = memorizers.getItem(EDITED_SLOT);
        // A null result makes every edit below return without doing anything.
        return memorizer.isEmpty() || !isWritable(memorizer) ? null : getMemories(memorizer);
    }

    private static boolean inRange(List<Object> memories, int index) {
        return index >= 0 && index < memories.size();
    }

    /** Moves the entry one place up (towards the start) or down. */
    public void move(int index, boolean up) {
        List<Object> memories = editable();
        // Moving the first entry up gives other = -1, and moving the last entry down gives other =
        // size; inRange rejects both, so the list is left as it is.
        int other = up ? index - 1 : index + 1;
        if (memories == null || !inRange(memories, index) || !inRange(memories, other)) return;
        // For example, [A, B, C] with move(1, true): removing B gives [A, C], and adding it at
        // index 0 gives [B, A, C].
        memories.add(other, memories.remove(index));
        setMemories(memorizers.getItem(EDITED_SLOT), memories);
    }

    public void delete(int index) {
        List<Object> memories = editable();
        if (memories == null || !inRange(memories, index)) return;
        memories.remove(index);
        setMemories(memorizers.getItem(EDITED_SLOT), memories);
    }

    public void swap(int first, int second) {
        List<Object> memories = editable();
        if (memories == null || !inRange(memories, first) || !inRange(memories, second)) return;
        // set returns the replaced value, so the old second entry lands at first in one statement;
        // swap(i, i) leaves the list unchanged.
        memories.set(first, memories.set(second, memories.get(first)));
        setMemories(memorizers.getItem(EDITED_SLOT), memories);
    }

    /** Moves the entry at from to stand just before the entry now at before. */
    public void insertBefore(int from, int before) {
        List<Object> memories = editable();
        if (memories == null || !inRange(memories, from) || !inRange(memories, before) || from == before) return;
        Object moved = memories.remove(from);
        // Removing from an earlier index shifts the later entries down by one. For example, [A, B,
        // C, D] with insertBefore(0, 2) becomes [B, C, D] and then [B, A, C, D], with A before C.
        // insertBefore(3, 1) gives [A, D, B, C].
        memories.add(before > from ? before - 1 : before, moved);
        setMemories(memorizers.getItem(EDITED_SLOT), memories);
    }

    /** CONCATENATE or COPY, by the mode's ordinal, between two memorizers of the same kind. */
    public void action(int mode) {
        ItemStack first = memorizers.getItem(EDITED_SLOT);
        ItemStack second = memorizers.getItem(SECOND_SLOT);
        // Requiring the same Item keeps both memorizers of one kind, which the casts in
        // setMemories depend on.
        if (first.isEmpty() || second.isEmpty() || first.getItem() != second.getItem()) return;
        if (mode == MemoryBurnerMode.CONCATENATE.ordinal() && isWritable(first)) {
            List<Object> memories = getMemories(first);
            // The contains check runs against the list as it grows, so duplicates inside the
            // second list are also dropped: [A, B] plus [B, C, C] gives [A, B, C].
            getMemories(second).stream().filter(memory -> !memories.contains(memory)).forEach(memories::add);
            // If the joined list is longer than ItemMemories.MAX, the tail from the second
            // memorizer is cut off. This limit is applied to both kinds.
            setMemories(first, memories.subList(0, Math.min(memories.size(), ItemMemories.MAX)));
        } else if (mode == MemoryBurnerMode.COPY.ordinal() && isWritable(second)) {
            // COPY replaces the second memorizer's list with the first's. The first only needs to
            // be readable, so a waxed first memorizer can still be the source.
            setMemories(second, getMemories(first));
        }
    }

    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack slotStack = slot.getItem();
        ItemStack result = slotStack.copy();
        // Stacks in the memorizer slots go to the player's slots, filled from the end; player
        // stacks go to slots 0 and 1 in order.
        boolean moved = index < 2 ? this.moveItemStackTo(slotStack, 2, this.slots.size(), true) : this.moveItemStackTo(slotStack, 0, 2, false);
        if (!moved) return ItemStack.EMPTY;
        if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // No block or held item backs this menu, so there is no reach or presence to check.
        return true;
    }

    @Override
    public void removed(Player player) {
        // The items are taken out with removeItemNoUpdate and given to placeItemBackInInventory,
        // which drops whatever does not fit. This happens after the base close handling.
        super.removed(player);
        for (int i = 0; i < 2; i++) {
            if (!memorizers.getItem(i).isEmpty()) player.getInventory().placeItemBackInInventory(memorizers.removeItemNoUpdate(i));
        }
    }
}

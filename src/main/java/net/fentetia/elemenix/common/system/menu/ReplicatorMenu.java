/*
 * Builds the menu for a replicator block entity, in this slot order: master slot, style slot,
 * input row, output row, then the player's main inventory and hotbar. A long-valued data block is
 * synced alongside the slots. Memory keys and entry stacks are read straight from the block
 * entity. Shift-click routing uses fixed menu indices, so it depends on that constructor order.
 */
package net.fentetia.elemenix.common.system.menu;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.ReplicatorBlockEntity;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModMenus;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class ReplicatorMenu extends AbstractContainerMenu {
    private static final int MASTER_X = 17;
    private static final int MASTER_Y = 30;
    private static final int STYLE_X = 61;
    private static final int STYLE_Y = 30;
    private static final int INPUT_X = 12;
    private static final int INPUT_Y = 71;
    private static final int OUTPUT_X = 12;
    private static final int OUTPUT_Y = 94;
    private static final int PLAYER_INV_X = 40;
    private static final int PLAYER_INV_Y = 119;
    private static final int HOTBAR_Y = 177;

    private final ReplicatorBlockEntity blockEntity;
    private final LongContainerData data;

    public ReplicatorMenu(int containerId, Inventory playerInventory, ReplicatorBlockEntity blockEntity) {
        super(ModMenus.MEMORIZER_REPLICATOR_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();

        // Menu slot 0. Each of the two special slots is given its own translatable text key.
        this.addSlot(new HintSlot(blockEntity, ReplicatorBlockEntity.MASTER_SLOT, MASTER_X, MASTER_Y,
                Component.translatable("gui.elemenix.replicator.master_hint")));
        // Menu slot 1, which the style-material branch of quickMoveStack targets with range 1..2.
        this.addSlot(new HintSlot(blockEntity, ReplicatorBlockEntity.STYLE_SLOT, STYLE_X, STYLE_Y,
                Component.translatable("gui.elemenix.replicator.style_hint")));

        // Input slots start at menu index 2, directly after master and style, and run left to
        // right in 18-pixel steps.
        for (int i = 0; i < ReplicatorBlockEntity.INPUT_SLOT_COUNT; i++) {
            this.addSlot(new Slot(blockEntity, ReplicatorBlockEntity.INPUT_SLOT_FIRST + i, INPUT_X + i * 18, INPUT_Y));
        }
        for (int i = 0; i < ReplicatorBlockEntity.OUTPUT_SLOT_COUNT; i++) {
            this.addSlot(new Slot(blockEntity, ReplicatorBlockEntity.OUTPUT_SLOT_FIRST + i, OUTPUT_X + i * 18, OUTPUT_Y));
        }

        // Player main grid uses inventory indices 9–35; the hotbar, indices 0–8, is added
        // afterwards on its own row.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
        }

        // Registers the shared values so they are synced to the client copy of this menu.
        this.addDataSlots(this.data);
    }

    public LongContainerData getData() {
        return this.data;
    }

    public ReplicatorBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    public ItemStack getMasterStack() {
        return this.blockEntity.getMasterStack();
    }

    /**
     * May be null; the value is passed through from the block entity unchanged.
     */
    @Nullable
    public List<String> getMemoryKeys() {
        return this.blockEntity.getMemoryKeys();
    }

    public ItemStack createEntryStack(String key) {
        return this.blockEntity.createEntryStack(key);
    }

    @Override
    @NotNull
    public ItemStack quickMoveStack(Player player, int index) {
        // Returns a copy of the original stack when anything moved, and EMPTY when nothing can be
        // transferred.
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();
            // The first SLOT_COUNT menu slots are treated as block slots, and everything after
            // them as player slots.
            int blockSlots = ReplicatorBlockEntity.SLOT_COUNT;
            int totalSlots = this.slots.size();

            if (index < blockSlots) {
                // Block slots empty into the player slots, filling from the end of the range,
                // which is the hotbar side.
                if (!this.moveItemStackTo(slotStack, blockSlots, totalSlots, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (slotStack.is(ModItems.ELEMENIC_MEMORIZER)
                    || slotStack.is(ModItems.WITCHCRAFT_MEMORIZER)) {
                // Either memorizer item goes to the master slot (menu 0) first. If that slot is
                // occupied or full, it goes to menu slots 2–5, the first slots of the input row.
                if (!this.moveItemStackTo(slotStack, 0, 1, false)
                        && !this.moveItemStackTo(slotStack, 2, 6, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (slotStack.is(ModTags.MEMORIZER_STYLE_MATERIALS)) {
                // Items tagged as style materials can only go to the style slot, menu 1.
                if (!this.moveItemStackTo(slotStack, 1, 2, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Any other item from the player side is refused. Unlike the printer, there is no
                // shuffling between the main grid and the hotbar.
                return ItemStack.EMPTY;
            }

            // moveItemStackTo shrinks slotStack in place, so an emptied source slot is cleared and
            // a partly moved one is marked changed.
            if (slotStack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // An unchanged count means nothing moved, so EMPTY is returned instead of calling
            // onTake.
            if (slotStack.getCount() == result.getCount()) return ItemStack.EMPTY;

            slot.onTake(player, slotStack);
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.blockEntity.stillValid(player);
    }
}

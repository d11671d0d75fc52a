/*
 * Builds the menu for a printer block entity: a 4×2 grid of output slots, one memorizer slot, then
 * the player's main inventory and hotbar, plus a long-valued data block shared with the block
 * entity. Every other accessor, including the mode and per-key disabled flags, forwards directly
 * to the block entity, which holds all the state. quickMoveStack relies on the slot order fixed by
 * the constructor, so block slots come first and player slots follow.
 */
package net.fentetia.elemenix.common.system.menu;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class PrinterMenu extends AbstractContainerMenu {
    /**
     * Positions are GUI pixels, and each slot cell is 18 pixels wide, so output column c sits at x
     * = 10 + 18c.
     */
    private static final int OUTPUT_SLOT_X = 10;
    private static final int OUTPUT_SLOT_Y = 110;
    private static final int OUTPUT_COLUMNS = 4;
    private static final int OUTPUT_ROWS = 2;
    private static final int MEMORIZER_SLOT_X = 37;
    private static final int MEMORIZER_SLOT_Y = 156;
    private static final int PLAYER_INV_X = 89;
    private static final int PLAYER_INV_Y = 117;
    private static final int HOTBAR_Y = 175;

    private final AbstractPrinterBlockEntity blockEntity;
    private final LongContainerData data;

    public PrinterMenu(int containerId, Inventory playerInventory, AbstractPrinterBlockEntity blockEntity) {
        super(ModMenus.PRINTER_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();

        for (int row = 0; row < OUTPUT_ROWS; row++) {
            for (int col = 0; col < OUTPUT_COLUMNS; col++) {
                // Row-major numbering: row 1, column 2 gives 2 + 1×4 = 6, so the output slots use
                // block-entity indices 0–7 and also become menu slots 0–7.
                int slotIndex = col + row * OUTPUT_COLUMNS;
                this.addSlot(new Slot(blockEntity, slotIndex,
                        OUTPUT_SLOT_X + col * 18, OUTPUT_SLOT_Y + row * 18));
            }
        }

        // Added ninth, so it becomes menu slot 8; the range 8..9 in quickMoveStack depends on this
        // order.
        this.addSlot(new Slot(blockEntity, AbstractPrinterBlockEntity.MEMORIZER_SLOT, MEMORIZER_SLOT_X, MEMORIZER_SLOT_Y));

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // The offset of 9 skips the hotbar, which uses inventory indices 0–8 and is added
                // afterwards. Menu slots therefore run main grid first, then hotbar.
                this.addSlot(new Slot(playerInventory, j + i * 9 + 9,
                        PLAYER_INV_X + j * 18, PLAYER_INV_Y + i * 18));
            }
        }

        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(playerInventory, i,
                    PLAYER_INV_X + i * 18, HOTBAR_Y));
        }

        // Registers the shared values so they are synced to the client copy of this menu.
        this.addDataSlots(this.data);
    }

    public LongContainerData getData() {
        return this.data;
    }

    public ItemStack getMemorizerItem() {
        return this.blockEntity.getItem(AbstractPrinterBlockEntity.MEMORIZER_SLOT);
    }

    @Nullable
    public List<String> getMemoryKeys() {
        // May be null; the value is passed through from the block entity unchanged.
        return this.blockEntity.getMemoryKeys();
    }

    public ItemStack createEntryStack(String key) {
        return this.blockEntity.createEntryStack(key);
    }

    public int getMode() {
        return this.blockEntity.getMode();
    }

    public void setMode(int mode) {
        this.blockEntity.setMode(mode);
    }

    public boolean isDisabled(String key) {
        return this.blockEntity.isDisabled(key);
    }

    public void toggleDisabled(String key) {
        this.blockEntity.toggleDisabled(key);
    }

    @Override
    @NotNull
    public ItemStack quickMoveStack(Player player, int index) {
        // Returns a copy of the stack as it was before the move when anything moved, and EMPTY
        // otherwise, which tells the caller that nothing more can be transferred.
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();
            int blockSlots = AbstractPrinterBlockEntity.SLOT_COUNT;
            // The code treats the first SLOT_COUNT menu slots as block slots, so SLOT_COUNT must
            // match the nine added first. With nine, this is 36: menu 9–35 is the main grid and
            // 36–44 is the hotbar.
            int playerMainEnd = blockSlots + 27;
            int totalSlots = this.slots.size();

            if (index < blockSlots) {
                // Block slots empty into the player slots, filling from the end of the range,
                // which is the hotbar side.
                if (!this.moveItemStackTo(slotStack, blockSlots, totalSlots, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                boolean moved = false;
                // A stack matching the printer's memorizer item is offered to the memorizer slot
                // first. If it does not fit, it falls through to the main-grid and hotbar swap
                // below.
                if (slotStack.is(this.blockEntity.getMemorizerItem())) {
                    moved = this.moveItemStackTo(slotStack, 8, 9, false);
                }

                if (!moved) {
                    if (index < playerMainEnd) {
                        moved = this.moveItemStackTo(slotStack, playerMainEnd, totalSlots, false);
                    } else {
                        moved = this.moveItemStackTo(slotStack, blockSlots, playerMainEnd, false);
                    }
                }

                if (!moved) return ItemStack.EMPTY;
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

    public AbstractPrinterBlockEntity getBlockEntity() {
        return this.blockEntity;
    }
}

/*
 * Lets a player feed a deconstructor block. Its input slots come first in the menu, then the
 * player's inventory, and the block's storage values are synced as long data. Shift-clicking moves
 * player items into the inputs only, with placement deferring to the block's canPlaceItem. The
 * menu stays open while the player is within interaction range of the block.
 */
package net.fentetia.elemenix.common.system.menu;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.DeconstructorBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Menu indices 0-2 are the deconstructor's inputs, 3-29 the player's main inventory and 30-38 the
 * hotbar; the storage is synced as data.
 */
@ParametersAreNonnullByDefault
public class DeconstructorMenu extends AbstractContainerMenu {
    private final DeconstructorBlockEntity blockEntity;
    private final LongContainerData data;

    public DeconstructorMenu(int containerId, Inventory playerInventory, DeconstructorBlockEntity blockEntity) {
        super(ModMenus.DECONSTRUCTOR_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();
        // SLOT_COUNT fixes where the player slots begin, and quickMoveStack relies on the same
        // constant to tell the two ranges apart.
        for (int i = 0; i < DeconstructorBlockEntity.SLOT_COUNT; i++) {
            // Only what the deconstructor accepts goes into its inputs, and nothing comes back out.
            this.addSlot(new Slot(blockEntity, i, 62 + i * 18, 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // getContainerSlot is this slot's index in the block, so the block can accept
                    // different items per input.
                    return blockEntity.canPlaceItem(getContainerSlot(), stack);
                }

                @Override
                public boolean mayPickup(Player player) {
                    return false;
                }
            });
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                this.addSlot(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
        this.addDataSlots(this.data);
    }

    public LongContainerData getData() {
        return this.data;
    }

    /**
     * Player items go to the inputs; the inputs' slots are never picked up, so never moved back.
     */
    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack slotStack = slot.getItem();
        ItemStack result = slotStack.copy();
        int blockSlots = DeconstructorBlockEntity.SLOT_COUNT;
        // From an input, the move targets the player slots last to first; from the player, it
        // targets the inputs in order, where mayPlace still filters.
        boolean moved = index < blockSlots
                ? this.moveItemStackTo(slotStack, blockSlots, this.slots.size(), true)
                : this.moveItemStackTo(slotStack, 0, blockSlots, false);
        // When nothing moved, EMPTY tells the caller to stop repeating the shift-click.
        if (!moved) return ItemStack.EMPTY;
        // An emptied slot is cleared; a partly moved stack is only marked changed, so the new
        // count syncs.
        if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }
}

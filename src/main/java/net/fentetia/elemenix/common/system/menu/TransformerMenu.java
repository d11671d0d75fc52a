package net.fentetia.elemenix.common.system.menu;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.TransformerBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Menu indices 0-6 are the transformer's slots (input, page input, appearance, four outputs), 7-33
 * the player's main inventory and 34-42 the hotbar; the storage, the page and the two switches are
 * synced as data.
 */
@ParametersAreNonnullByDefault
public class TransformerMenu extends AbstractContainerMenu {
    private final TransformerBlockEntity blockEntity;
    private final LongContainerData data;

    public TransformerMenu(int containerId, Inventory playerInventory, TransformerBlockEntity blockEntity) {
        super(ModMenus.TRANSFORMER_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();
        for (int i = 0; i < TransformerBlockEntity.SLOT_COUNT; i++) {
            int slotIndex = i;
            // Inputs take what the transformer accepts; outputs take nothing.
            this.addSlot(new Slot(blockEntity, i, 8 + i * 18, 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return blockEntity.canPlaceItem(slotIndex, stack);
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
        this.addDataSlots(blockEntity.getFlags());
    }

    public TransformerBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    public LongContainerData getData() {
        return this.data;
    }

    /**
     * Player items go to the first input that takes them; the transformer's slots go back to the
     * player, hotbar first.
     */
    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack slotStack = slot.getItem();
        ItemStack result = slotStack.copy();
        int blockSlots = TransformerBlockEntity.SLOT_COUNT;
        boolean moved = index < blockSlots
                ? this.moveItemStackTo(slotStack, blockSlots, this.slots.size(), true)
                : this.moveItemStackTo(slotStack, 0, TransformerBlockEntity.OUTPUT_SLOT_FIRST, false);
        if (!moved) return ItemStack.EMPTY;
        if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }
}

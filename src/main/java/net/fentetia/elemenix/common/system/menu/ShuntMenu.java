/*
 * Lets the client read a shunt's stored amounts and element filter, and change that filter. All
 * seven values come from the block entity's data slots: indices 0 to 5 are the amounts and index 6
 * is the filter. Changing the filter goes straight to the block entity.
 */
package net.fentetia.elemenix.common.system.menu;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.ShuntBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The shunt's group storage (0-5) and filter (6) as menu data; no item slots.
 */
@ParametersAreNonnullByDefault
public class ShuntMenu extends AbstractContainerMenu {
    private final ShuntBlockEntity blockEntity;
    private final ContainerData data;

    public ShuntMenu(int containerId, ShuntBlockEntity blockEntity) {
        super(ModMenus.SHUNT_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();
        // Registering the data makes all seven values sync to the client's copy of this menu.
        this.addDataSlots(this.data);
    }

    /** 0 to 5 one element, 6 unspecified. */
    public int getFilterIndex() {
        return this.data.get(6);
    }

    /** The group's stored amounts, by elemenix index. */
    public long[] getStorage() {
        long[] storage = new long[6];
        // Each amount is read as the int value the data holds and then widened to long.
        for (int i = 0; i < 6; i++) storage[i] = this.data.get(i);
        return storage;
    }

    /** Changing the filter unbinds the shunt's group. */
    public void setFilterIndex(int index) {
        this.blockEntity.setFilterIndex(index);
    }

    public ShuntBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        // With no item slots, a shift-click never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the player can still reach the shunt.
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }
}

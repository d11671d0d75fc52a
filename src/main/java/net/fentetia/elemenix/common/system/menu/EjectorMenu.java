/*
 * Gives the client the ejector's filter choice and storage values as synced data, with no item
 * slots. Changing the filter goes through the block entity, and the menu stays valid while the
 * player is in interaction range.
 */
package net.fentetia.elemenix.common.system.menu;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.EjectorBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The ejector's filter and storage as menu data; no item slots.
 */
@ParametersAreNonnullByDefault
public class EjectorMenu extends AbstractContainerMenu {
    private final EjectorBlockEntity blockEntity;
    private final ContainerData filter;
    private final LongContainerData storage;

    public EjectorMenu(int containerId, EjectorBlockEntity blockEntity) {
        super(ModMenus.EJECTOR_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.filter = blockEntity.getFilterData();
        this.storage = blockEntity.getDataAccess();
        // The filter data is added first, so its slots come before the storage's in the menu data.
        this.addDataSlots(this.filter);
        this.addDataSlots(this.storage);
    }

    /** 0 to 5 one element, 6 every element. */
    public int getFilterIndex() {
        return this.filter.get(0);
    }

    public void setFilterIndex(int index) {
        // The change goes to the block entity, not to the menu's filter data.
        this.blockEntity.setFilterIndex(index);
    }

    public LongContainerData getData() {
        return this.storage;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        // Without slots there is nothing to move, so shift-clicks always return EMPTY.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }
}

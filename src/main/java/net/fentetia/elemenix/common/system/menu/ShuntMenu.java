package net.fentetia.elemenix.common.system.menu;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.ShuntBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The shunt's filter and its group's storage, read from the block entity (which clients keep up to
 * date); no item slots.
 */
@ParametersAreNonnullByDefault
public class ShuntMenu extends AbstractContainerMenu {
    private final ShuntBlockEntity blockEntity;

    public ShuntMenu(int containerId, ShuntBlockEntity blockEntity) {
        super(ModMenus.SHUNT_MENU.get(), containerId);
        this.blockEntity = blockEntity;
    }

    /** 0 to 5 one element, 6 unspecified. */
    public int getFilterIndex() {
        return this.blockEntity.getFilterIndex();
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
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }
}

/*
 * Lets the client read and change an outlet's output percent. The block entity's data is
 * registered as data slots, so index 0 is synced to the client; the setter instead calls the block
 * entity directly.
 */
package net.fentetia.elemenix.common.system.menu;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The outlet's output percent as menu data; no item slots.
 */
@ParametersAreNonnullByDefault
public class OutletMenu extends AbstractContainerMenu {
    private final OutletBlockEntity blockEntity;
    private final ContainerData data;

    public OutletMenu(int containerId, OutletBlockEntity blockEntity) {
        super(ModMenus.OUTLET_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();
        // Registering the data makes its values sync to the client's copy of this menu, which
        // getOutputPercent then reads.
        this.addDataSlots(this.data);
    }

    public int getOutputPercent() {
        return this.data.get(0);
    }

    /** Clamped to 0..100 by the block entity. */
    public void setOutputPercent(int percent) {
        this.blockEntity.setOutputPercent(percent);
    }

    @Nullable
    public OutletBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        // With no item slots, a shift-click never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the player can still reach the outlet.
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }
}

/*
 * Provides a slotless menu for a tank block entity that only carries the tank's long-valued data
 * to the client. Shift-click moves nothing, and the menu stays open only while the player is
 * within interaction range of the tank.
 */
package net.fentetia.elemenix.common.system.menu;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class TankMenu extends AbstractContainerMenu {
    private final TankBlockEntity blockEntity;
    private final LongContainerData data;

    public TankMenu(int containerId, TankBlockEntity blockEntity) {
        super(ModMenus.TANK_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();

        // The data slots are the menu's only synced content, because no item slots are added.
        this.addDataSlots(data);
    }

    public LongContainerData getData() {
        return this.data;
    }

    @Override
    @NotNull
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the player is out of interaction range of the tank, as decided by
        // ModUtils.
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }

    public TankBlockEntity getBlockEntity() {
        return blockEntity;
    }
}

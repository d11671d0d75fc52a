/*
 * Provides a menu with no slots: shift-click moves nothing, and the menu never closes on its own
 * because stillValid always returns true.
 */
package net.fentetia.elemenix.common.system.menu;

import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link AbstractContainerMenu} with no actual slots.
 */
public class RegistrarMenu extends AbstractContainerMenu {
    public RegistrarMenu(int containerId) {
        super(ModMenus.REGISTRAR_MENU.get(), containerId);
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // No block or distance check applies, so the menu stays open until it is closed.
        return true;
    }
}

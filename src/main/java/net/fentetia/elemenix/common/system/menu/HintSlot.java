/*
 * A container slot that also carries a fixed text hint. The hint is set at construction and read
 * through getHint.
 */
package net.fentetia.elemenix.common.system.menu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

public class HintSlot extends Slot {
    private final Component hint;

    public HintSlot(Container container, int slot, int x, int y, Component hint) {
        super(container, slot, x, y);
        this.hint = hint;
    }

    public Component getHint() { return this.hint; }
}

/*
 * Static helpers for the instrument tests, acting on the client's open screen and on the player's
 * Curios inventory; the private constructor keeps the class from being instantiated.
 */
package net.fentetia.elemenix.common.instrument;

import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.fail;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * What the instrument tests share: clicking the open screen's button by its text, and emptying the
 * player's curio slots, which no fresh player empties.
 */
final class InstrumentScreens {
    private InstrumentScreens() {}

    /**
     * Walks the open screen's children in order and clicks the first visible widget whose message
     * text equals label exactly. The click lands one pixel inside the widget's top-left corner,
     * with the held words appended after a space. If no widget matches, the test fails and names
     * the label. A screen must be open, since its children are read without a null check.
     */
    static void click(String label, String... held) {
        for (var child : Minecraft.getInstance().screen.children()) {
            if (child instanceof AbstractWidget widget && widget.visible && widget.getMessage().getString().equals(label)) {
                run("> click " + (widget.getX() + 1) + " " + (widget.getY() + 1) + " " + String.join(" ", held));
                return;
            }
        }
        fail("no button \"" + label + "\"");
    }

    static void emptyCurioSlots() {
        var curios = CuriosApi.getCuriosInventory(player()).orElseThrow();
        // Only these four slot types are cleared, and orElseThrow fails the test if the player has
        // no Curios inventory or a slot type is not registered.
        for (String slot : new String[] {"analyzer", "memorizer_box", "analysis_terminal", "memory_burner"}) {
            var stacks = curios.getStacksHandler(slot).orElseThrow().getStacks();
            // Every slot of each type is set to the empty stack, however many slots the handler
            // has.
            for (int i = 0; i < stacks.getSlots(); i++) stacks.setStackInSlot(i, ItemStack.EMPTY);
        }
    }
}

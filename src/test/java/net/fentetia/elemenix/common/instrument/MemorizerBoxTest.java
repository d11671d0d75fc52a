/*
 * Tests the memorizer box through scripted player actions and one payload. The first test opens
 * the box from the off-hand and shift-clicks a memorizer into it. It then sneak-uses the box into
 * its curio slot and sends the collect payload, which pulls the inventory's memorizers into the
 * box there. The second test turns the slot lock on with its screen button. It checks that the
 * client's menu follows and that the box keeps one style per slot. A slot kept for one style then
 * refuses a memorizer of another.
 */
package net.fentetia.elemenix.common.instrument;

import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.common.instrument.InstrumentScreens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.MemorizerSlotLock;
import net.fentetia.elemenix.common.system.datacomponent.Style;
import net.fentetia.elemenix.common.system.menu.MemorizerBoxMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.network.memorizerbox.CollectMemorizersPayload;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class MemorizerBoxTest {
    @Test
    void boxStoresMemorizersAndCollectsThePlayersFromItsCurioSlot() {
        TestGame.freshPlayer();
        InstrumentScreens.emptyCurioSlots();
        // Slot 0 is empty and the box is in the off-hand, so the use can only reach the box
        // through the off-hand.
        run("> hold 0", "> offhand elemenix:memorizer_box", "> use");
        assertInstanceOf(MemorizerBoxMenu.class, player().containerMenu, "it opens from the off-hand");
        // The off-hand is emptied so that the box given next, into hotbar slot 0, is the one held.
        run("> close", "> offhand minecraft:air 0");
        // Shift-clicking menu slot 46 moves the given memorizer from the player's side into the
        // box, leaving it with one stored stack.
        run("give Player elemenix:memorizer_box", "give Player elemenix:elemenic_memorizer", "> hold 0", "> use", "> slot 46 shift", "> close");
        assertEquals(1, MemorizerBoxItem.getStoredStacks(player().getMainHandItem()).size());

        run("> sneak use");
        assertTrue(player().getMainHandItem().isEmpty(), "sneak-use puts the box into its curio slot");
        // The box is found again in its curio slot, since the main hand is now empty.
        ItemStack box = ModUtils.findItemInCuriosSlot(player(), "memorizer_box", ModItems.MEMORIZER_BOX.get());
        run("give Player elemenix:elemenic_memorizer", "give Player elemenix:witchcraft_memorizer");
        // Sent with no menu open, so the payload has to find the box in its curio slot itself.
        PacketDistributor.sendToServer(new CollectMemorizersPayload());
        // Three is the memorizer stored earlier plus the two just given.
        assertEquals(3, MemorizerBoxItem.getStoredStacks(box).size());
        assertTrue(player().getInventory().isEmpty(), "all three went into the box");
    }

    @Test
    void styleLockKeepsEachSlotToTheStyleItHad() {
        TestGame.freshPlayer();
        ItemStack styled = new ItemStack(ModItems.ELEMENIC_MEMORIZER.get());
        // Style 1 on one memorizer; the other keeps the default, read back as 0 further down.
        styled.set(ModDataComponents.STYLE, new Style(1));
        player().getInventory().setItem(0, new ItemStack(ModItems.MEMORIZER_BOX.get()));
        player().getInventory().setItem(1, styled);
        player().getInventory().setItem(2, new ItemStack(ModItems.ELEMENIC_MEMORIZER.get()));
        // The box is opened from slot 0, and shift-clicking menu slot 46 moves the styled
        // memorizer into the box's first slot.
        run("> hold 0", "> use", "> slot 46 shift");
        // The button is matched by its label in the "off" state, so the lock is off before the
        // click and on after it.
        click(Component.translatable("gui.elemenix.memorizer_box.lock", Component.translatable("gui.elemenix.off")).getString());
        assertTrue(((MemorizerBoxMenu) Minecraft.getInstance().player.containerMenu).isLockEnabled(), "the client's menu follows");
        MemorizerSlotLock lock = player().getMainHandItem().get(ModDataComponents.MEMORIZER_SLOT_LOCK.get());
        // The box's first slot is kept for style 1. The empty second slot gives -1.
        assertEquals(List.of(1, -1), List.of(lock.styleOf(0), lock.styleOf(1)), "kept on the box");

        // Shift-clicking menu slot 0 takes the styled memorizer back out, and shift-clicking slot
        // 47 sends the plain one in. The plain one skips box slot 0, which is kept for style 1,
        // and lands in slot 1.
        run("> slot 0 shift", "> slot 47 shift");
        assertTrue(player().containerMenu.getSlot(0).getItem().isEmpty(), "slot 0 is kept for style 1");
        // Style 0 confirms the unstyled memorizer is the one in slot 1.
        assertEquals(0, MemorizerItem.getOrCreateStyle(player().containerMenu.getSlot(1).getItem()).style());
        run("> close");
    }
}

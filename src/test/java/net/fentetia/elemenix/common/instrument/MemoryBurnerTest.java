/*
 * Tests the memory burner's edits to memorizers' ordered memory lists, through its screen and by
 * sending its payloads directly. memorizer builds a stack holding given memories with a waxed
 * flag. openBurnerWith puts the burner and two stacks in hotbar slots 0 to 2, then opens the
 * burner with both stacks shift-clicked in. memories reads a list back from the open menu, so a
 * burner menu must be open when it is called. Every test starts from a fresh player and closes the
 * menu at its end. Waxed memorizers must come through every payload unchanged.
 */
package net.fentetia.elemenix.common.instrument;

import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.stack;
import static net.fentetia.elemenix.common.instrument.InstrumentScreens.click;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.screen.MemoryBurnerMode;
import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.common.system.datacomponent.Waxed;
import net.fentetia.elemenix.common.system.menu.MemoryBurnerMenu;
import net.fentetia.elemenix.network.burner.BurnerActionPayload;
import net.fentetia.elemenix.network.burner.BurnerDeletePayload;
import net.fentetia.elemenix.network.burner.BurnerInsertBeforePayload;
import net.fentetia.elemenix.network.burner.BurnerMovePayload;
import net.fentetia.elemenix.network.burner.BurnerSwapPayload;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class MemoryBurnerTest {
    /**
     * A path with no namespace parses into the minecraft namespace, so this is minecraft:stick.
     */
    private static final ResourceLocation STICK = ResourceLocation.parse("stick");
    private static final ResourceLocation GUNPOWDER = ResourceLocation.parse("gunpowder");
    private static final ResourceLocation FEATHER = ResourceLocation.parse("feather");
    private static final ResourceLocation SPONGE = ResourceLocation.parse("sponge");
    private static final ResourceLocation BARREL = ResourceLocation.parse("barrel");

    private static ItemStack memorizer(boolean waxed, ResourceLocation... memories) {
        ItemStack memorizer = new ItemStack(ModItems.ELEMENIC_MEMORIZER.get());
        // Memories keep the order given here; every expected list below is traced from it.
        memorizer.set(ModDataComponents.ITEM_MEMORIES, new ItemMemories(List.of(memories)));
        // Waxed with no recorded owner id or name.
        memorizer.set(ModDataComponents.WAXED, new Waxed(waxed, Optional.empty(), Optional.empty()));
        return memorizer;
    }

    /** The burner opened with the memorizers put into its slots. */
    private static void openBurnerWith(ItemStack first, ItemStack second) {
        player().getInventory().setItem(0, new ItemStack(ModItems.MEMORY_BURNER.get()));
        player().getInventory().setItem(1, first);
        player().getInventory().setItem(2, second);
        // Shift-clicking menu slots 30 and 31 moves the two stacks into the burner. The tests then
        // read the first stack as memorizer 0 and the second as memorizer 1; an empty stack moves
        // nothing.
        run("> hold 0", "> use", "> slot 30 shift", "> slot 31 shift");
    }

    private static List<Object> memories(int slot) {
        // Casts the open menu to the burner's menu, so this fails if another menu is open; the
        // returned list is compared with equals against ResourceLocations.
        return MemoryBurnerMenu.getMemories(((MemoryBurnerMenu) player().containerMenu).getMemorizer(slot));
    }

    @Test
    void burnerMovesAMemoryOfTheMemorizerItHolds() {
        TestGame.freshPlayer();
        openBurnerWith(memorizer(false, STICK, GUNPOWDER, FEATHER), ItemStack.EMPTY);
        // The button is found by the feather's item name, and a click in the first mode moves the
        // feather from index 2 to index 1.
        click(stack("minecraft:feather", 1).getHoverName().getString());
        assertEquals(List.of(STICK, FEATHER, GUNPOWDER), memories(MemoryBurnerMenu.EDITED_SLOT), "the first mode moves up");
        run("> close");
    }

    @Test
    void burnerEditsEachWay() {
        TestGame.freshPlayer();
        openBurnerWith(memorizer(false, STICK, GUNPOWDER, FEATHER, SPONGE), memorizer(false, BARREL));
        // Moves index 2 up by one: stick, gunpowder, feather, sponge becomes stick, feather,
        // gunpowder, sponge.
        PacketDistributor.sendToServer(new BurnerMovePayload(2, true));
        assertEquals(List.of(STICK, FEATHER, GUNPOWDER, SPONGE), memories(0));
        // Moves index 0 down by one, trading places with index 1, so feather now leads.
        PacketDistributor.sendToServer(new BurnerMovePayload(0, false));
        assertEquals(List.of(FEATHER, STICK, GUNPOWDER, SPONGE), memories(0));
        // Takes sponge from index 3 and inserts it before index 1, shifting stick and gunpowder
        // one place right.
        PacketDistributor.sendToServer(new BurnerInsertBeforePayload(3, 1));
        assertEquals(List.of(FEATHER, SPONGE, STICK, GUNPOWDER), memories(0));
        // Index 0 (feather) and index 3 (gunpowder) trade places.
        PacketDistributor.sendToServer(new BurnerSwapPayload(0, 3));
        assertEquals(List.of(GUNPOWDER, SPONGE, STICK, FEATHER), memories(0));
        // Deleting index 1 removes sponge and closes the gap.
        PacketDistributor.sendToServer(new BurnerDeletePayload(1));
        assertEquals(List.of(GUNPOWDER, STICK, FEATHER), memories(0));
        // The mode is sent by its ordinal. Concatenate appends the second memorizer's barrel to
        // the first memorizer's list.
        PacketDistributor.sendToServer(new BurnerActionPayload(MemoryBurnerMode.CONCATENATE.ordinal()));
        assertEquals(List.of(GUNPOWDER, STICK, FEATHER, BARREL), memories(0));
        // Copy makes the second memorizer's list equal to the first one's, replacing its original
        // single barrel.
        PacketDistributor.sendToServer(new BurnerActionPayload(MemoryBurnerMode.COPY.ordinal()));
        assertEquals(List.of(GUNPOWDER, STICK, FEATHER, BARREL), memories(1));
        run("> close");
    }

    @Test
    void burnerLeavesWaxedMemorizersAsTheyAre() {
        TestGame.freshPlayer();
        openBurnerWith(memorizer(true, STICK, GUNPOWDER), memorizer(true, FEATHER));
        // The same delete, concatenate and copy payloads that changed lists in the previous test,
        // sent in one call.
        PacketDistributor.sendToServer(new BurnerDeletePayload(0), new BurnerActionPayload(MemoryBurnerMode.CONCATENATE.ordinal()),
                new BurnerActionPayload(MemoryBurnerMode.COPY.ordinal()));
        // Neither list changed: the delete removed nothing from the first memorizer, and the copy
        // did not overwrite the second.
        assertEquals(List.of(STICK, GUNPOWDER), memories(0));
        assertEquals(List.of(FEATHER), memories(1));
        run("> close");
    }
}

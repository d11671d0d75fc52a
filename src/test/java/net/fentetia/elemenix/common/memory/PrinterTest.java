/*
 * Tests for the substance printer, run against a live test game through TestGame.run commands.
 * Each test places its blocks at its own x coordinates, loads elemenix into the block entities and
 * puts a memorizer that names items into the memorizer slot. It then steps game ticks and counts
 * what reached the output slots. memorizer builds that input stack and is also used by
 * RegistrarTest and ReplicatorTest; printed sums one item's count over the output slots. The cases
 * cover elements brought in by an outlet, the print modes and disabled keys set through the
 * screen, a print that cannot be paid for, and hopper transfer with capability lookup.
 */
package net.fentetia.elemenix.common.memory;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.level;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.screen.PrinterScreen;
import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.DeconstructorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.SubstancePrinterBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.junit.jupiter.api.Test;

class PrinterTest {
    /** An elemenic memorizer that remembers the given items. */
    static ItemStack memorizer(String... ids) {
        // Called before the item and data component lookups below, because callers such as
        // ReplicatorTest reach this helper before running any command.
        TestGame.server();
        ItemStack memorizer = new ItemStack(ModItems.ELEMENIC_MEMORIZER.get());
        List<ResourceLocation> memories = new ArrayList<>();
        // ResourceLocation.parse throws on a malformed id. The list keeps the order of the
        // arguments, and the mode test relies on the first id being the first row of the printer's
        // memory list.
        for (String id : ids) memories.add(ResourceLocation.parse(id));
        // set replaces any ITEM_MEMORIES value the fresh stack might carry, so the memorizer holds
        // exactly the given ids.
        memorizer.set(ModDataComponents.ITEM_MEMORIES.get(), new ItemMemories(memories));
        return memorizer;
    }

    private static int printed(AbstractPrinterBlockEntity printer, String id) {
        Item item = TestGame.item(id);
        int count = 0;
        // Counts slots 0 up to OUTPUT_SLOT_COUNT - 1, so the memorizer slot is never counted. A
        // print spread over several stacks is summed: three gunpowder in one slot or in three
        // slots both give 3.
        for (int slot = 0; slot < AbstractPrinterBlockEntity.OUTPUT_SLOT_COUNT; slot++) {
            if (printer.getItem(slot).is(item)) count += printer.getItem(slot).getCount();
        }
        return count;
    }

    @Test
    void printerPrintsItsMemoryFromElementsAnOutletBrings() {
        // The outlet sits between the two machines and faces east, toward the printer at x 2002.
        // It is the only path for the deconstructor's elemenix to reach the printer.
        run("setblock 2000 64 0 elemenix:elemenic_deconstructor", "setblock 2001 64 0 elemenix:elemenic_outlet[facing=east]",
                "setblock 2002 64 0 elemenix:substance_printer");
        DeconstructorBlockEntity deconstructor = blockEntity(2000, 64, 0);
        deconstructor.addElemenix(Elemenix.TERRIX, 100);
        deconstructor.addElemenix(Elemenix.ENERGIX, 30);
        SubstancePrinterBlockEntity printer = blockEntity(2002, 64, 0);
        printer.setItem(AbstractPrinterBlockEntity.MEMORIZER_SLOT, memorizer("minecraft:gunpowder"));
        run("tick step 100");
        // gunpowder (0, 24, 0, 0, 8, 0) x premium 1.25 x loss 1: three prints use up the energix.
        assertEquals(3, printed(printer, "minecraft:gunpowder"));
        // Three prints at 30 terrix each leave 100 - 90 = 10 of the deconstructor's terrix in the
        // printer.
        assertEquals(100 - 3 * 30, printer.getStored(Elemenix.TERRIX));
        assertEquals(0, printer.getStored(Elemenix.ENERGIX));
    }

    @Test
    void modesChooseTheNextPrintAndADisabledKeyIsSkipped() {
        TestGame.freshPlayer();
        run("setblock 2010 64 0 elemenix:substance_printer");
        SubstancePrinterBlockEntity printer = blockEntity(2010, 64, 0);
        // 100,000 of every element means cost never limits printing, so only the mode decides
        // which key prints.
        for (Elemenix element : Elemenix.values()) printer.addElemenix(element, 100_000);
        printer.setItem(AbstractPrinterBlockEntity.MEMORIZER_SLOT, memorizer("minecraft:gunpowder", "minecraft:feather"));
        // Opening the screen as the client player is needed for the clicks below, which are screen
        // coordinates.
        run("> use 2010 64 0");
        assertInstanceOf(PrinterScreen.class, Minecraft.getInstance().screen);
        run("tick step 60");
        assertEquals(0, printed(printer, "minecraft:feather"), "first: always the first key");
        // Sixty ticks in the default mode print at least two of the first key, so the counts below
        // start from a known state.
        assertTrue(printed(printer, "minecraft:gunpowder") >= 2);

        int gunpowder = printed(printer, "minecraft:gunpowder");
        // Each click on this point advances the mode: here to sequential, where 80 ticks add two
        // of each key.
        run("> click 186 220", "tick step 80");
        assertEquals(AbstractPrinterBlockEntity.MODE_SEQUENTIAL, printer.getMode());
        assertEquals(2, printed(printer, "minecraft:feather"));
        assertEquals(gunpowder + 2, printed(printer, "minecraft:gunpowder"));

        int feather = printed(printer, "minecraft:feather");
        gunpowder = printed(printer, "minecraft:gunpowder");
        // 400 ticks in random mode are long enough for the test to expect both keys to have been
        // printed again.
        run("> click 186 220", "tick step 400");
        assertEquals(AbstractPrinterBlockEntity.MODE_RANDOM, printer.getMode());
        assertTrue(printed(printer, "minecraft:feather") > feather && printed(printer, "minecraft:gunpowder") > gunpowder);

        // The memory list's first row is the gunpowder key.
        run("> click 240 47");
        // Clicking a row toggles that key's disabled state in the block entity, checked here by
        // item id.
        assertTrue(printer.isDisabled("minecraft:gunpowder"));
        run("tick step 20");
        // The baseline is taken 20 ticks after disabling. The next 100 ticks must add no gunpowder
        // even though it is still the memorizer's only other key besides feather.
        gunpowder = printed(printer, "minecraft:gunpowder");
        run("tick step 100");
        assertEquals(gunpowder, printed(printer, "minecraft:gunpowder"));
        // Closes the printer screen, so later tests do not start with
        // Minecraft.getInstance().screen still set.
        run("> close");
    }

    @Test
    void anUnaffordablePrintKeepsTheStorage() {
        run("setblock 2020 64 0 elemenix:substance_printer");
        SubstancePrinterBlockEntity printer = blockEntity(2020, 64, 0);
        // 29 terrix is one short of the 30 a gunpowder print needs, while 10 energix is exactly
        // enough, so terrix alone blocks the print.
        printer.addElemenix(Elemenix.TERRIX, 29);
        printer.addElemenix(Elemenix.ENERGIX, 10);
        printer.setItem(AbstractPrinterBlockEntity.MEMORIZER_SLOT, memorizer("minecraft:gunpowder"));
        run("tick step 60");
        assertEquals(0, printed(printer, "minecraft:gunpowder"));
        // Both stores are unchanged, so an unpaid print takes no part of either element.
        assertEquals(29, printer.getStored(Elemenix.TERRIX));
        assertEquals(10, printer.getStored(Elemenix.ENERGIX));
    }

    @Test
    void hoppersFeedAMemorizerInAndTakePrintsOutAndHoldersAreFoundByCapability() {
        // The hopper above feeds the printer and the hopper below pulls from it.
        run("setblock 2030 64 0 elemenix:substance_printer", "setblock 2030 65 0 minecraft:hopper", "setblock 2030 63 0 minecraft:hopper");
        SubstancePrinterBlockEntity printer = blockEntity(2030, 64, 0);
        // 30 terrix and 10 energix pay for exactly one gunpowder print.
        printer.addElemenix(Elemenix.TERRIX, 30);
        printer.addElemenix(Elemenix.ENERGIX, 10);
        ((HopperBlockEntity) blockEntity(2030, 65, 0)).setItem(0, memorizer("minecraft:gunpowder"));
        run("tick step 60");
        assertTrue(printer.getItem(AbstractPrinterBlockEntity.MEMORIZER_SLOT).is(ModItems.ELEMENIC_MEMORIZER.get()));
        HopperBlockEntity below = blockEntity(2030, 63, 0);
        assertTrue(below.getItem(0).is(TestGame.item("minecraft:gunpowder")));
        // The single print was moved on to the lower hopper, which leaves the output slots empty.
        assertEquals(0, printed(printer, "minecraft:gunpowder"));

        run("setblock 2032 64 0 elemenix:elemenic_tank");
        TankBlockEntity tank = blockEntity(2032, 64, 0);
        // A null side still finds the holder, and the capability is the tank block entity itself
        // rather than a wrapper.
        assertSame(tank, level().getCapability(ElemenixHolder.CAPABILITY, new BlockPos(2032, 64, 0), null));
    }
}

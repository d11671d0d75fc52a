/*
 * Tests for the memorizer replicator. replicator places one at x, puts the master memorizer in the
 * master slot and a blank memorizer in the first input slot, and gives it 250 energix. The test
 * then steps ticks. The first case expects the master's memories copied onto the blank, the input
 * used up and energix spent; the expected 250 - 2 × 100 = 50 reads as 100 energix for each of the
 * master's two memories. The second expects a waxed master to produce nothing and cost nothing.
 */
package net.fentetia.elemenix.common.memory;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import net.fentetia.elemenix.common.content.blockentity.ReplicatorBlockEntity;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.Waxed;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ReplicatorTest {
    private static ReplicatorBlockEntity replicator(int x, ItemStack master) {
        run("setblock " + x + " 64 0 elemenix:memorizer_replicator");
        ReplicatorBlockEntity replicator = blockEntity(x, 64, 0);
        replicator.setItem(ReplicatorBlockEntity.MASTER_SLOT, master);
        replicator.setItem(ReplicatorBlockEntity.INPUT_SLOT_FIRST, new ItemStack(ModItems.ELEMENIC_MEMORIZER.get()));
        // 250 energix covers two memories at 100 each, with 50 left over.
        replicator.receive(Elemenix.ENERGIX, 250);
        return replicator;
    }

    @Test
    void replicatorCopiesTheMastersMemoriesOntoAnEmptyMemorizerForEnergix() {
        ItemStack master = PrinterTest.memorizer("minecraft:gunpowder", "minecraft:feather");
        ReplicatorBlockEntity replicator = replicator(2100, master);
        run("tick step 40");
        ItemStack replica = replicator.getItem(ReplicatorBlockEntity.OUTPUT_SLOT_FIRST);
        // The replica's memories must equal the master's, checked through the same accessor on
        // both stacks.
        assertEquals(MemorizerItem.getOrCreateMemories(master), MemorizerItem.getOrCreateMemories(replica));
        assertTrue(replicator.getItem(ReplicatorBlockEntity.INPUT_SLOT_FIRST).isEmpty());
        assertEquals(250 - 2 * 100, replicator.getStored(Elemenix.ENERGIX));
        assertEquals(2, MemorizerItem.getOrCreateMemories(master).memories().size(), "the master keeps its memories");
    }

    @Test
    void aReadOnlyMasterIsRefused() {
        ItemStack master = PrinterTest.memorizer("minecraft:gunpowder");
        // A Waxed value whose flag is true makes the master read-only, so no copy may be made from
        // it.
        master.set(ModDataComponents.WAXED.get(), new Waxed(true, Optional.empty(), Optional.empty()));
        ReplicatorBlockEntity replicator = replicator(2102, master);
        run("tick step 40");
        assertTrue(replicator.getItem(ReplicatorBlockEntity.OUTPUT_SLOT_FIRST).isEmpty());
        // The blank memorizer is neither consumed nor moved to the output.
        assertEquals(1, replicator.getItem(ReplicatorBlockEntity.INPUT_SLOT_FIRST).getCount());
        assertEquals(250, replicator.getStored(Elemenix.ENERGIX));
    }
}

/*
 * Places each machine with setblock at its own x from 220 to 234, fills its block entity directly,
 * steps game ticks and checks stored elements, slot contents and block state. Some steps drive the
 * player through console input to open and close a menu and compare the client's menu or block
 * entity with the server's. Tests of the deconstructor, the three transformers, the enricher and
 * the infuser each cover work done, what is refused, and what hoppers or item handlers may take
 * out.
 */
package net.fentetia.elemenix.common.content;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.stack;
import static net.fentetia.elemenix.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.content.blockentity.DeconstructorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.EnricherBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.InfuserBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TransformerBlockEntity;
import net.fentetia.elemenix.common.system.imitforge.Imitforging;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MachineTest {
    @Test
    void deconstructorTurnsOneOfEachInputIntoElementsEveryInterval() {
        run("setblock 220 64 0 elemenix:elemenic_deconstructor");
        DeconstructorBlockEntity deconstructor = blockEntity(220, 64, 0);
        // Two gunpowder go in slot 0 and one feather in slot 1, so one interval consumes one of
        // each.
        deconstructor.setItem(0, stack("minecraft:gunpowder", 2));
        deconstructor.setItem(1, stack("minecraft:feather", 1));
        TestGame.freshPlayer();
        // The menu is opened and closed before ticking; 20 ticks cover one work interval.
        run("> use 220 64 0", "> close", "tick step 20");
        // gunpowder (0, 24, 0, 0, 8, 0) and the test config's feather (1 .. 6), each x 0.8, rounded down.
        assertEquals(19 + 1, deconstructor.getStored(Elemenix.TERRIX));
        // Gunpowder gives 24 × 0.8 = 19.2, rounded down to 19 terrix, and 8 × 0.8 = 6.4, rounded
        // down to 6 energix; the feather adds 1 and 4.
        assertEquals(6 + 4, deconstructor.getStored(Elemenix.ENERGIX));
        assertEquals(1, deconstructor.getItem(0).getCount());
        assertTrue(deconstructor.getItem(1).isEmpty());
        assertTrue(state(220, 64, 0).getValue(ThreeStateDeviceBlock.WORKING));
        run("> use 220 64 0");
        // The reopened client menu shows slot 1 empty, as the server holds it after the feather
        // was used.
        assertTrue(Minecraft.getInstance().player.containerMenu.getSlot(1).getItem().isEmpty(), "reopened, it shows what the server holds");
        run("> close");
    }

    @Test
    void deconstructorIsDisabledByRedstoneOrAnInputItCannotTakeApart() {
        run("setblock 222 64 0 elemenix:elemenic_deconstructor");
        DeconstructorBlockEntity deconstructor = blockEntity(222, 64, 0);
        assertFalse(deconstructor.canPlaceItem(0, stack("minecraft:barrier", 1)), "strictly unanalysable");
        // setItem bypasses canPlaceItem, so an input the machine cannot take apart sits in slot 0;
        // the machine then turns DISABLED and keeps the item.
        deconstructor.setItem(0, stack("minecraft:dirt_path", 1));
        run("tick step 20");
        assertTrue(state(222, 64, 0).getValue(ThreeStateDeviceBlock.DISABLED));
        assertEquals(1, deconstructor.getItem(0).getCount());
        deconstructor.setItem(0, stack("minecraft:gunpowder", 1));
        // With a redstone block above, a gunpowder input is not used either: the state stays
        // DISABLED and the count stays 1.
        run("setblock 222 65 0 minecraft:redstone_block", "tick step 20");
        assertTrue(state(222, 64, 0).getValue(ThreeStateDeviceBlock.DISABLED));
        assertEquals(1, deconstructor.getItem(0).getCount());
        TestGame.freshPlayer();
        run("> use 222 64 0", "> slot 0", "> close");
        assertEquals(1, deconstructor.getItem(0).getCount(), "its inputs are never taken back out");
    }

    @Test
    void transformerTurnsItsTwoInputsIntoItsOutputsEssence() {
        run("setblock 224 64 0 elemenix:geological_simulator");
        TransformerBlockEntity transformer = blockEntity(224, 64, 0);
        // receive returns the amount accepted: 0, since terrix is not one of this machine's
        // inputs.
        assertEquals(0, transformer.receive(Elemenix.TERRIX, 1000), "terrix is not an input of the geological simulator");
        transformer.receive(Elemenix.METALLIX, 1000);
        transformer.receive(Elemenix.FLUMIX, 600);
        // 40 ticks allow two rounds, but 600 flumix pays for only one, which uses 486 of the 1000
        // metallix.
        run("tick step 40");
        ItemStack out = transformer.getItem(TransformerBlockEntity.OUTPUT_SLOT_FIRST);
        assertTrue(out.is(ModItems.TERRIX_ESSENCE.get()));
        assertEquals(1, out.getCount(), "the second round lacks flumix");
        assertEquals(1000 - 486, transformer.getStored(Elemenix.METALLIX));

        // After toggleEnrich, the next round puts metallix essence in the second output slot, and
        // the down face can still extract the terrix essence from the first.
        transformer.toggleEnrich();
        run("tick step 20");
        assertTrue(transformer.getItem(TransformerBlockEntity.OUTPUT_SLOT_FIRST + 1).is(ModItems.METALLIX_ESSENCE.get()));
        assertTrue(transformer.getItemHandler(Direction.DOWN).extractItem(TransformerBlockEntity.OUTPUT_SLOT_FIRST, 1, false).is(ModItems.TERRIX_ESSENCE.get()));
    }

    @Test
    void transformerPageWorkMineralizesGerminatesAndImitforges() {
        run("setblock 226 64 0 elemenix:geological_simulator", "setblock 228 64 0 elemenix:germinal_accelerator",
                "setblock 230 64 0 elemenix:metallurgical_activator");
        TransformerBlockEntity mineral = blockEntity(226, 64, 0);
        TransformerBlockEntity germ = blockEntity(228, 64, 0);
        TransformerBlockEntity forge = blockEntity(230, 64, 0);
        mineral.receive(Elemenix.METALLIX, 60);
        germ.receive(Elemenix.FLUMIX, 40);
        forge.receive(Elemenix.ENERGIX, 100);
        for (TransformerBlockEntity t : new TransformerBlockEntity[] {mineral, germ, forge}) {
            // Each of the three machines gets mode 1 and two sticks in the page input slot; the
            // forge also gets a diamond as the look.
            t.setMode(1);
            t.setItem(TransformerBlockEntity.PAGE_INPUT_SLOT, stack("minecraft:stick", 2));
        }
        forge.setItem(TransformerBlockEntity.APPEARANCE_SLOT, stack("minecraft:diamond", 1));
        run("tick step 20");
        // The mineralizer holds 60 metallix and no terrix, so nothing is made and both sticks
        // remain.
        assertTrue(mineral.getItem(TransformerBlockEntity.OUTPUT_SLOT_FIRST).isEmpty(), "the mineralizing recipe also costs 100 terrix");
        assertEquals(2, mineral.getItem(TransformerBlockEntity.PAGE_INPUT_SLOT).getCount());
        assertTrue(germ.getItem(TransformerBlockEntity.OUTPUT_SLOT_FIRST).is(stack("minecraft:oak_planks", 1).getItem()));
        // 40 − 10 = 30 flumix was spent on one oak plank.
        assertEquals(10, germ.getStored(Elemenix.FLUMIX));
        ItemStack forged = forge.getItem(TransformerBlockEntity.OUTPUT_SLOT_FIRST);
        assertTrue(Imitforging.isImitforged(forged));
        assertTrue(Imitforging.getAppearanceStackOrOriginal(forged).is(stack("minecraft:diamond", 1).getItem()));
        assertEquals(1, forge.getItem(TransformerBlockEntity.APPEARANCE_SLOT).getCount(), "the look is kept");
        assertTrue(forge.getStored(Elemenix.ENERGIX) < 100);
        TestGame.freshPlayer();
        // Opens the forge's screen and clicks at a screen position, then checks that the client's
        // appearance slot still shows the diamond.
        run("> use 230 64 0", "> click 170 95");
        assertTrue(Minecraft.getInstance().player.containerMenu.getSlot(TransformerBlockEntity.APPEARANCE_SLOT).getItem().is(stack("minecraft:diamond", 1).getItem()),
                "a block update keeps the client's slots");
        run("> close");
    }

    @Test
    void enricherMakesEssencesAndEssenplexesThatHoppersTake() {
        run("setblock 232 64 0 elemenix:elemenic_enricher");
        EnricherBlockEntity enricher = blockEntity(232, 64, 0);
        // ESSENCE_VALUE of organix is used up exactly, leaving 0; ESSENPLEX_VALUE + 10 arcanix
        // leaves 10.
        enricher.receive(Elemenix.ORGANIX, EnricherBlockEntity.ESSENCE_VALUE);
        enricher.receive(Elemenix.ARCANIX, EnricherBlockEntity.ESSENPLEX_VALUE + 10);
        run("tick step 20");
        assertEquals(0, enricher.getStored(Elemenix.ORGANIX));
        assertEquals(10, enricher.getStored(Elemenix.ARCANIX));
        var hopper = enricher.getItemHandler(Direction.UP);
        // Through the top face, essences sit at the element's index and essenplexes at 6 plus that
        // index.
        assertTrue(hopper.extractItem(Elemenix.ORGANIX.getIndex(), 64, false).is(ModItems.ORGANIX_ESSENCE.get()));
        assertTrue(hopper.extractItem(6 + Elemenix.ARCANIX.getIndex(), 64, false).is(ModItems.ARCANIX_ESSENPLEX.get()));
        // insertItem returns the whole stick of count 1, so the handler takes nothing in.
        assertEquals(1, hopper.insertItem(0, stack("minecraft:stick", 1), false).getCount(), "nothing goes in");
    }

    @Test
    void infuserFillsTheTankItemItHolds() {
        run("setblock 234 64 0 elemenix:elemenic_infuser");
        InfuserBlockEntity infuser = blockEntity(234, 64, 0);
        // Without a tank item as infusion target, no element is received.
        assertFalse(infuser.canReceive(Elemenix.TERRIX), "no target yet");
        // With a null side, the handler takes the tank item whole and returns an empty stack.
        assertTrue(infuser.getItemHandler(null).insertItem(0, new ItemStack(ModBlocks.ELEMENIC_TANK.get()), false).isEmpty());
        // All 300 terrix go into the held tank item, whose stored array keeps terrix at position
        // 1.
        assertEquals(300, infuser.receive(Elemenix.TERRIX, 300));
        assertEquals(300, infuser.getStoredAmounts()[Elemenix.TERRIX.getIndex()]);
        assertEquals(300, net.fentetia.elemenix.common.content.block.TankBlock.getStoredElemenix(infuser.getInfusionTarget())[1]);
        // One tick lets the server's data reach the client's block entity before it is read.
        run("tick step 1");
        InfuserBlockEntity client = (InfuserBlockEntity) net.minecraft.client.Minecraft.getInstance().level.getBlockEntity(infuser.getBlockPos());
        assertEquals(300, client.getStored(Elemenix.TERRIX), "the client's copy keeps the tank item's long array");
        // Round-trips the tank item through ItemStack.OPTIONAL_STREAM_CODEC to check that its
        // stored elements survive network encoding.
        var buf = new net.minecraft.network.RegistryFriendlyByteBuf();
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, infuser.getInfusionTarget());
        assertEquals(300, net.fentetia.elemenix.common.content.block.TankBlock.getStoredElemenix(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf))[1]);
    }
}

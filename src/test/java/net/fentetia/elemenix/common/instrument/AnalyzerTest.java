/*
 * Drives the analyzer and the analysis terminal through their menus with clicks. Deconstructing an
 * item fills an elemenic storage and records the item on a memorizer, and reconstruction spends
 * stored elements only as far as they pay. By the class note, each gunpowder yields 19 and 6,
 * since 24 × 0.8 and 8 × 0.8 round down, and costs 30 and 10 to make. Amounts are read from the
 * storage in the player's inventory. Memories are read from a memorizer held in an item's
 * CONTAINER component.
 */
package net.fentetia.elemenix.common.instrument;

import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.stack;
import static net.fentetia.elemenix.common.instrument.InstrumentScreens.click;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.StorageItem;
import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
import net.fentetia.elemenix.common.system.transfer.ReceptacleHelper;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.network.analyzer.ReconstructionPayload;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/**
 * Gunpowder is (0, 24, 0, 0, 8, 0): taken apart it gives 0.8 of that, rounded down, and made again
 * it costs (0, 30, 0, 0, 10, 0).
 */
class AnalyzerTest {
    /**
     * The id a memorizer records for gunpowder, compared against the memories lists.
     */
    private static final ResourceLocation GUNPOWDER = ResourceLocation.withDefaultNamespace("gunpowder");
    /**
     * The display name the menus show, used to click the gunpowder entry.
     */
    private static final String GUNPOWDER_NAME = stack("minecraft:gunpowder", 1).getHoverName().getString();

    private static long[] stored(int inventorySlot) {
        return StorageItem.getOrCreateData(player().getInventory().getItem(inventorySlot)).elemenix();
    }

    private static List<ResourceLocation> memories(ItemStack memorizer) {
        return MemorizerItem.getOrCreateMemories(memorizer).memories();
    }

    @Test
    void analyzerTakesAnItemApartIntoTheStorageRemembersItAndMakesItAgain() {
        TestGame.freshPlayer();
        // Items go to slots 0 to 3 in give order: analyzer, memorizer, storage, gunpowder. The two
        // shift-clicks move the memorizer and the gunpowder into the menu, leaving the storage in
        // inventory slot 2.
        run("give Player elemenix:elemenic_analyzer", "give Player elemenix:elemenic_memorizer", "give Player elemenix:elemenic_storage",
                "give Player minecraft:gunpowder 4", "> hold 0", "> use", "> slot 30 shift", "> slot 32 shift");
        click(Component.translatable("gui.elemenix.analyzer.deconstruct").getString());
        // Four gunpowder give 4 × 19 = 76 and 4 × 6 = 24, and the input slot is emptied.
        assertArrayEquals(new long[] {0, 76, 0, 0, 24, 0}, stored(2));
        assertTrue(player().containerMenu.getSlot(AnalyzerMenu.INPUT_SLOT).getItem().isEmpty());

        click(">");
        click(">");
        // A shift-click makes as many as the storage affords: 76 / 30 and 24 / 10 both round down
        // to 2, leaving 76 − 60 = 16 and 24 − 20 = 4.
        click(GUNPOWDER_NAME, "shift");
        assertTrue(ItemStack.matches(stack("minecraft:gunpowder", 2), player().containerMenu.getCarried()), "shift: as many as affordable");
        assertArrayEquals(new long[] {0, 16, 0, 0, 4, 0}, stored(2));

        run("> close");
        // After closing, the memorizer is read from the CONTAINER component of the analyzer in
        // slot 0.
        ItemStack memorizer = player().getInventory().getItem(0).get(DataComponents.CONTAINER).nonEmptyStream().findFirst().orElseThrow();
        assertEquals(List.of(GUNPOWDER), memories(memorizer), "the analyzer keeps the memorizer, which remembers");
    }

    /** The instrument, holding a memorizer, put into its curio slot. */
    private static ItemStack holding(Item instrument, String curioSlot) {
        ItemStack stack = new ItemStack(instrument);
        stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(ModItems.ELEMENIC_MEMORIZER.get()))));
        ModUtils.tryEquipToCurios(player(), stack, curioSlot);
        // The stack is read back from the curio slot, so later checks look at what the slot holds.
        return ModUtils.findItemInCuriosSlot(player(), curioSlot, instrument);
    }

    private static ItemStack heldMemorizer(ItemStack instrument) {
        return instrument.get(DataComponents.CONTAINER).nonEmptyStream().findFirst().orElseThrow();
    }

    @Test
    void terminalRemembersOnTheChosenCarriedMemorizerTakesApartOneOfTheCarriedStackAndMakesItAgain() {
        TestGame.freshPlayer();
        // Curio slots are emptied first, so only the two instruments placed here are carried.
        InstrumentScreens.emptyCurioSlots();
        ItemStack analyzer = holding(ModItems.ELEMENIC_ANALYZER.get(), "analyzer");
        ItemStack box = holding(ModItems.MEMORIZER_BOX.get(), "memorizer_box");
        // The terminal goes to slot 0, the storage to 1 and the gunpowder to 2, so stored(1) reads
        // the storage.
        run("give Player elemenix:analysis_terminal", "give Player elemenix:elemenic_storage", "give Player minecraft:gunpowder 3", "> hold 0", "> use");
        // The assertions below show that after this click the box's memorizer, not the analyzer's,
        // is the one that records.
        click(Component.translatable("gui.elemenix.terminal.selected", "1/2").getString()); // to the box's
        click(Component.translatable("gui.elemenix.terminal.whole").getString());
        // Picks up the three gunpowder as the carried stack.
        run("> slot 30");
        String deconstructCarried = Component.translatable("gui.elemenix.terminal.deconstruct_carried").getString();
        click(deconstructCarried);
        click(deconstructCarried);
        // Each click takes one from the carried stack: two clicks leave 1 of 3 and store 2 × 19 =
        // 38 and 2 × 6 = 12.
        assertEquals(1, player().containerMenu.getCarried().getCount(), "one at a time");
        assertArrayEquals(new long[] {0, 38, 0, 0, 12, 0}, stored(1));
        assertEquals(List.of(), memories(heldMemorizer(analyzer)));
        assertEquals(List.of(GUNPOWDER), memories(heldMemorizer(box)), "the box keeps its memorizer, which remembers");

        // A plain click makes one gunpowder: the carried count goes to 2, and the storage drops to
        // 38 − 30 = 8 and 12 − 10 = 2.
        click(GUNPOWDER_NAME);
        assertEquals(2, player().containerMenu.getCarried().getCount());
        assertArrayEquals(new long[] {0, 8, 0, 0, 2, 0}, stored(1));

        InstrumentScreens.emptyCurioSlots(); // with neither carried, it still takes apart and offers its built-in memories
        click(deconstructCarried);
        // With no instruments carried the click still takes one apart: 8 + 19 = 27 and 2 + 6 = 8.
        assertArrayEquals(new long[] {0, 27, 0, 0, 8, 0}, stored(1));
        AnalyzerMenu menu = (AnalyzerMenu) player().containerMenu;
        assertEquals(menu.getBuiltInMemories(), menu.getItemMemories(), "the box's gunpowder went with it");
        run("> close");
    }

    @Test
    void reconstructionMakesOnlyWhatTheStoragesPayFor() {
        TestGame.freshPlayer();
        run("give Player elemenix:elemenic_analyzer", "give Player elemenix:elemenic_storage", "> hold 0", "> use");
        ReceptacleHelper.setStored(player().getInventory().getItem(1), new long[] {0, 1000, 0, 0, 0, 0});
        // A built-in memory: the terrix essence, 486 terrix, costs 607 with the premium.
        ResourceLocation essence = ResourceLocation.parse("elemenix:terrix_essence");
        // The flag true asks for as many as affordable, and 1000 terrix pay for one at 607,
        // leaving 393. 607 is 486 × 1.25 rounded down, the same ratio that turns gunpowder's 24
        // into 30.
        PacketDistributor.sendToServer(new ReconstructionPayload(essence, true));
        assertEquals(1, player().containerMenu.getCarried().getCount(), "as many as affordable: one");
        assertArrayEquals(new long[] {0, 393, 0, 0, 0, 0}, stored(1));
        // With false the request is for a single one, but 393 is below 607, so nothing is made and
        // nothing is spent.
        PacketDistributor.sendToServer(new ReconstructionPayload(essence, false));
        assertEquals(1, player().containerMenu.getCarried().getCount(), "393 terrix pay for no more");
        assertArrayEquals(new long[] {0, 393, 0, 0, 0, 0}, stored(1));
        run("> close");
    }

    @Test
    void analyzerRefusesAnUnrecordableItem() {
        TestGame.freshPlayer();
        run("give Player elemenix:elemenic_analyzer", "give Player elemenix:elemenic_memorizer", "give Player elemenix:elemenic_storage",
                "give Player minecraft:nether_wart", "> hold 0", "> use", "> slot 30 shift", "> slot 32 shift");
        click(Component.translatable("gui.elemenix.analyzer.deconstruct").getString());
        // The tagged nether wart is refused outright: it stays in the input slot, the storage
        // stays all zero and the memorizer records nothing.
        assertEquals(1, player().containerMenu.getSlot(AnalyzerMenu.INPUT_SLOT).getItem().getCount(), "the test data pack tags the nether wart");
        assertArrayEquals(new long[6], stored(2));
        assertEquals(List.of(), memories(player().containerMenu.getSlot(AnalyzerMenu.FIRST_MEMORIZER_SLOT).getItem()));
        run("> close");
    }
}

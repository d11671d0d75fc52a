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
import net.fentetia.elemenix.network.analyzer.ReconstructionPayload;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/**
 * Gunpowder is (0, 24, 0, 0, 8, 0): taken apart it gives 0.8 of that, rounded down, and made again
 * it costs (0, 30, 0, 0, 10, 0).
 */
class AnalyzerTest {
    private static final ResourceLocation GUNPOWDER = ResourceLocation.withDefaultNamespace("gunpowder");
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
        run("give Player elemenix:elemenic_analyzer", "give Player elemenix:elemenic_memorizer", "give Player elemenix:elemenic_storage",
                "give Player minecraft:gunpowder 2", "> hold 0", "> use", "> slot 30 shift", "> slot 32 shift");
        click(Component.translatable("gui.elemenix.analyzer.deconstruct").getString());
        assertArrayEquals(new long[] {0, 38, 0, 0, 12, 0}, stored(2));
        assertTrue(player().containerMenu.getSlot(AnalyzerMenu.INPUT_SLOT).getItem().isEmpty());

        click(">");
        click(">");
        click(GUNPOWDER_NAME);
        assertTrue(ItemStack.matches(stack("minecraft:gunpowder", 1), player().containerMenu.getCarried()));
        assertArrayEquals(new long[] {0, 8, 0, 0, 2, 0}, stored(2));

        run("> close");
        ItemStack memorizer = player().getInventory().getItem(0).get(DataComponents.CONTAINER).nonEmptyStream().findFirst().orElseThrow();
        assertEquals(List.of(GUNPOWDER), memories(memorizer), "the analyzer keeps the memorizer, which remembers");
    }

    @Test
    void terminalChoosesAMemorizerTakesApartOneOfTheCarriedStackAndMakesItAgain() {
        TestGame.freshPlayer();
        run("give Player elemenix:analysis_terminal", "give Player elemenix:elemenic_memorizer", "give Player elemenix:elemenic_memorizer",
                "give Player elemenix:elemenic_storage", "give Player minecraft:gunpowder 3", "> hold 0", "> use", "> slot 33 shift", "> slot 34 shift");
        click("2");
        click(Component.translatable("gui.elemenix.terminal.whole").getString());
        run("> slot 36");
        String deconstructCarried = Component.translatable("gui.elemenix.terminal.deconstruct_carried").getString();
        click(deconstructCarried);
        click(deconstructCarried);
        assertEquals(1, player().containerMenu.getCarried().getCount(), "one at a time");
        assertArrayEquals(new long[] {0, 38, 0, 0, 12, 0}, stored(3));
        assertEquals(List.of(), memories(player().containerMenu.getSlot(1).getItem()));
        assertEquals(List.of(GUNPOWDER), memories(player().containerMenu.getSlot(2).getItem()));

        click(GUNPOWDER_NAME);
        assertEquals(2, player().containerMenu.getCarried().getCount());
        assertArrayEquals(new long[] {0, 8, 0, 0, 2, 0}, stored(3));
        run("> close");
    }

    @Test
    void reconstructionMakesOnlyWhatTheStoragesPayFor() {
        TestGame.freshPlayer();
        run("give Player elemenix:elemenic_analyzer", "give Player elemenix:elemenic_storage", "> hold 0", "> use");
        ReceptacleHelper.setStored(player().getInventory().getItem(1), new long[] {0, 1000, 0, 0, 0, 0});
        // A built-in memory: the terrix essence, 486 terrix, costs 607 with the premium.
        ResourceLocation essence = ResourceLocation.parse("elemenix:terrix_essence");
        PacketDistributor.sendToServer(new ReconstructionPayload(essence, true));
        assertEquals(1, player().containerMenu.getCarried().getCount(), "as many as affordable: one");
        assertArrayEquals(new long[] {0, 393, 0, 0, 0, 0}, stored(1));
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
        assertEquals(1, player().containerMenu.getSlot(AnalyzerMenu.INPUT_SLOT).getItem().getCount(), "the test data pack tags the nether wart");
        assertArrayEquals(new long[6], stored(2));
        assertEquals(List.of(), memories(player().containerMenu.getSlot(AnalyzerMenu.FIRST_MEMORIZER_SLOT).getItem()));
        run("> close");
    }
}

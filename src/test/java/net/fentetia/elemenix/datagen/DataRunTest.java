/*
 * Boots the game, runs Minecraft's data generator into a temporary directory and compares what it
 * writes with the resources shipped on the classpath, byte for byte. A second test rolls the witch
 * and zombie entity loot tables many times through loot give commands and counts the witchcraft
 * troves that land in the player's inventory.
 */
package net.fentetia.elemenix.datagen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.data.Main;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataRunTest {
    @Test
    void dataRunWritesTheWitchLootModifierAndItemModelsAsShipped(@TempDir Path output) throws Exception {
        // Started before the data run so the booted game is in place; the returned server is not
        // used.
        TestGame.server();
        // The mod's own resources, as the README's run passes them: each item model's texture must be there.
        Path resources = Path.of(DataRunTest.class.getResource("/assets/elemenix/textures").toURI()).getParent().getParent().getParent();
        Main.main(new String[] {"--output", output.toString(), "--existing", resources.toString()});
        JsonObject list = JsonParser.parseString(Files.readString(output.resolve("data/neoforge/loot_modifiers/global_loot_modifiers.json"))).getAsJsonObject();
        // The whole entries array is compared as text, so any other or extra modifier entry fails.
        assertEquals("[\"elemenix:witchcraft_trove_from_witch\"]", list.get("entries").toString());

        byte[] written = Files.readAllBytes(output.resolve("data/elemenix/loot_modifiers/witchcraft_trove_from_witch.json"));
        try (InputStream shipped = DataRunTest.class.getResourceAsStream("/data/elemenix/loot_modifiers/witchcraft_trove_from_witch.json")) {
            // A byte comparison, so a change in key order, indentation or the final newline fails
            // as well as a changed value.
            assertArrayEquals(shipped.readAllBytes(), written);
        }

        Path models = output.resolve("assets/elemenix/models/item");
        assertEquals("minecraft:item/handheld", JsonParser.parseString(Files.readString(models.resolve("wrench.json"))).getAsJsonObject().get("parent").getAsString());
        // Files.list holds the directory open until the stream is closed, hence the try block.
        try (var files = Files.list(models)) {
            List<Path> modelFiles = files.toList();
            assertEquals(30, modelFiles.size()); // one per ModItemModelProvider entry
            for (Path model : modelFiles) {
                // A generated model with no shipped file gives a null stream here, so readAllBytes
                // throws and the test errors instead of failing the assertion.
                try (InputStream shipped = DataRunTest.class.getResourceAsStream("/assets/elemenix/models/item/" + model.getFileName())) {
                    assertArrayEquals(shipped.readAllBytes(), Files.readAllBytes(model), model.toString());
                }
            }
        }
    }

    @Test
    void lootGiveOfTheWitchsTableGivesAWitchcraftTroveAQuarterOfTheTimeAndOfOtherTablesNever() {
        TestGame.freshPlayer();
        for (int i = 0; i < 400; i++) TestGame.run("loot give Player loot minecraft:entities/witch");
        // Counts are summed across the main inventory slots, so troves that stacked together still
        // count one each.
        int troves = TestGame.player().getInventory().items.stream().filter(stack -> stack.is(ModItems.WITCHCRAFT_TROVE.get())).mapToInt(ItemStack::getCount).sum();
        assertTrue(troves > 60 && troves < 140, troves + " troves in 400 rolls"); // 100 expected, 60 and 140 lie 4.6 deviations away
        // Cleared so that the zombie rolls start from an empty inventory.
        TestGame.player().getInventory().clearContent();
        for (int i = 0; i < 100; i++) TestGame.run("loot give Player loot minecraft:entities/zombie");
        assertTrue(TestGame.player().getInventory().isEmpty());
    }
}

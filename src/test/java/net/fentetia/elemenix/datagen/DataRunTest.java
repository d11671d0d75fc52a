package net.fentetia.elemenix.datagen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.system.loot.WitchLootModifier;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.data.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataRunTest {
    @Test
    void dataRunWritesTheWitchLootModifierAndItemModelsAsShipped(@TempDir Path output) throws Exception {
        TestGame.server();
        // The mod's own resources, as the README's run passes them: each item model's texture must be there.
        Path resources = Path.of(DataRunTest.class.getResource("/assets/elemenix/textures").toURI()).getParent().getParent().getParent();
        Main.main(new String[] {"--output", output.toString(), "--existing", resources.toString()});
        JsonObject list = JsonParser.parseString(Files.readString(output.resolve("data/neoforge/loot_modifiers/global_loot_modifiers.json"))).getAsJsonObject();
        assertEquals("[\"elemenix:witchcraft_trove_from_witch\"]", list.get("entries").toString());

        byte[] written = Files.readAllBytes(output.resolve("data/elemenix/loot_modifiers/witchcraft_trove_from_witch.json"));
        JsonObject json = JsonParser.parseString(new String(written, StandardCharsets.UTF_8)).getAsJsonObject();
        var codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
        assertSame(WitchLootModifier.CODEC, codec);
        IGlobalLootModifier modifier = codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        Random lucky = new Random() {
            @Override public float nextFloat() { return 0.1f; }
        };
        List<ItemStack> witchLoot = modifier.apply(new ObjectArrayList<>(), new LootContext(TestGame.level(), ResourceLocation.parse("minecraft:entities/witch"), lucky));
        assertEquals(1, witchLoot.size());
        assertTrue(witchLoot.get(0).is(ModItems.WITCHCRAFT_TROVE.get()));
        assertTrue(modifier.apply(new ObjectArrayList<>(), new LootContext(TestGame.level(), ResourceLocation.parse("minecraft:entities/zombie"), lucky)).isEmpty());

        try (InputStream shipped = DataRunTest.class.getResourceAsStream("/data/elemenix/loot_modifiers/witchcraft_trove_from_witch.json")) {
            assertArrayEquals(shipped.readAllBytes(), written);
        }

        Path models = output.resolve("assets/elemenix/models/item");
        assertEquals("minecraft:item/handheld", JsonParser.parseString(Files.readString(models.resolve("wrench.json"))).getAsJsonObject().get("parent").getAsString());
        try (var files = Files.list(models)) {
            List<Path> modelFiles = files.toList();
            assertEquals(30, modelFiles.size()); // one per ModItemModelProvider entry
            for (Path model : modelFiles) {
                try (InputStream shipped = DataRunTest.class.getResourceAsStream("/assets/elemenix/models/item/" + model.getFileName())) {
                    assertArrayEquals(shipped.readAllBytes(), Files.readAllBytes(model), model.toString());
                }
            }
        }
    }
}

/*
 * Gathers the translation keys the mod's content names: item and block description ids in the
 * elemenix namespace, key mapping names and categories, JEI category titles and info-page lines,
 * and stat keys. It checks that a sample of them is present and that each one resolves through
 * I18n. The second test adds one item from another mod and the mod's own arcanix essence to an
 * emptied registrar collection. It then opens the memory registrar and reads the drawn frame for
 * names taken from language files outside the mod.
 */
package net.fentetia.elemenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.library.load.PluginLoader;

import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.junit.jupiter.api.Test;

class LanguageTest {
    /**
     * Casts to a translatable MutableComponent; any other kind of component throws
     * ClassCastException and fails the test.
     */
    private static String key(Component component) {
        return ((MutableComponent.Translatable) ((MutableComponent) component).contents()).key();
    }

    @Test
    void everyKeyTheCodeNamesHasItsEnglishText() {
        TestGame.server();
        List<String> keys = new ArrayList<>();
        BuiltInRegistries.ITEM.holders().filter(item -> item.key().location().getNamespace().equals("elemenix"))
                .forEach(item -> keys.add(item.value().getDescriptionId()));
        BuiltInRegistries.BLOCK.holders().filter(block -> block.key().location().getNamespace().equals("elemenix"))
                .forEach(block -> keys.add(block.value().getDescriptionId()));
        for (KeyMapping mapping : RegisterKeyMappingsEvent.REGISTERED) {
            keys.add(mapping.getName());
            keys.add(mapping.getCategory());
        }
        PluginLoader.getCategories().forEach(category -> keys.add(key(category.getTitle())));
        PluginLoader.getInfoPages().forEach(page -> page.lines().forEach(line -> keys.add(key(line))));
        // toLanguageKey("stat") turns elemenix:tank_interactions into
        // stat.elemenix.tank_interactions.
        BuiltInRegistries.CUSTOM_STAT.keySet().stream().filter(id -> id.getNamespace().equals("elemenix")).forEach(id -> keys.add(id.toLanguageKey("stat")));

        // These spot checks, one per source, make sure keys were collected at all; the next
        // assertion alone would pass on an empty list.
        assertTrue(keys.containsAll(List.of("item.elemenix.wrench", "block.elemenix.elemenic_tank", "key.categories.elemenix",
                "jei.elemenix.mineralizing", "description.elemenix.nullvoid", "stat.elemenix.tank_interactions")), keys.toString());
        // Comparing against an empty list makes a failure print every key that lacks English text.
        assertEquals(List.of(), keys.stream().filter(key -> !I18n.exists(key)).toList());
    }

    @Test
    void modsAndResourcePacksLanguageFilesNameItems() {
        // mods/avaritia's en_us.json names the singularity, resourcepacks/test's renames the arcanix essence.
        TestGame.freshPlayer();
        // Replacing the collection with an empty one leaves exactly the two entries added next on
        // the screen.
        TestGame.player().setData(ModAttachments.REGISTRAR_COLLECTION, RegistrarCollection.empty());
        // "> hold 0" selects the slot where the registrar item lands after freshPlayer emptied the
        // inventory, and "> use" opens its screen.
        TestGame.run("registrar Player add avaritia:singularity", "registrar Player add elemenix:arcanix_essence",
                "give Player elemenix:memory_registrar", "> hold 0", "> use");
        String drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        assertTrue(drawn.contains("[1 Singularity]") && drawn.contains("[1 Arcane Essence]"), drawn);
    }
}

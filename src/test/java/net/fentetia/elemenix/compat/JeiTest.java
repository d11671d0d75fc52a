/*
 * Checks that JEI's plugin loader sees the mod's four recipe categories with the expected recipe
 * counts. The test picks the mineralizing category by its recipe type and compares the text
 * description of its one recipe, which comes from the data pack. The last assertion requires JEI's
 * recipe object to differ from the server's, as it would if it came through the network stream
 * codec.
 */
package net.fentetia.elemenix.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.system.recipe.MineralizingRecipe;
import net.fentetia.elemenix.compat.jei.category.MineralizingRecipeCategory;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class JeiTest {
    @Test
    void jeiListsEachCategorysRecipesWithTheDataPacksMineralizingRecipe() {
        TestGame.server();
        // A LinkedHashMap keeps the loader's category order, but Map.equals ignores order, so only
        // the ids and counts must match; any extra category fails.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (IRecipeCategory<?> category : PluginLoader.getCategories()) {
            counts.put(category.getRecipeType().getUid().toString(), PluginLoader.getRecipes(category.getRecipeType()).size());
        }
        assertEquals(Map.of("elemenix:enriching", 12, "elemenix:transforming", 5, "elemenix:mineralizing", 1, "elemenix:germinating", 1), counts);

        @SuppressWarnings("unchecked")
        IRecipeCategory<MineralizingRecipe> mineralizing = (IRecipeCategory<MineralizingRecipe>) PluginLoader.getCategories().stream()
                .filter(category -> category.getRecipeType() == MineralizingRecipeCategory.TYPE).findFirst().orElseThrow();
        // The recipe: one stick and 100 terrix plus 50 metallix give two copper ingots; element
        // costs are drawn in two rows of three.
        assertEquals(List.of("input slot at (0, 10): [1 item.minecraft.stick]", "output slot at (130, 10): [2 item.minecraft.copper_ingot]",
                "(20, 4) Organix: 0  Terrix: 100  Flumix: 0", "(20, 16) Metallix: 50  Energix: 0  Arcanix: 0"),
                PluginLoader.describe(mineralizing, PluginLoader.getRecipes(MineralizingRecipeCategory.TYPE).get(0)));
        // The server's recipe is looked up by id; assertNotSame only requires that JEI holds a
        // different object.
        assertNotSame(TestGame.server().getRecipeManager().byKey(ResourceLocation.parse("elemenix:stick_to_copper")).orElseThrow().value(),
                PluginLoader.getRecipes(MineralizingRecipeCategory.TYPE).get(0), "the client's recipe, read through the serializer's stream codec");
    }
}

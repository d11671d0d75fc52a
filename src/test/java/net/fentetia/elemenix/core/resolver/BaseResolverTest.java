package net.fentetia.elemenix.core.resolver;

import static net.fentetia.elemenix.TestGame.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.core.Constituents;
import net.minecraft.world.item.alchemy.Potions;

import org.junit.jupiter.api.Test;

/**
 * The element model's rules, through the booted mod and the test game directory's data pack.
 */
class BaseResolverTest {
    private static Constituents of(String id) {
        return BaseResolver.getConstituents(item(id), TestGame.server().overworld());
    }

    @Test
    void builtInTableGivesAnItemsValue() {
        assertEquals(new Constituents(0, 24, 0, 0, 8, 0), of("minecraft:gunpowder"));
    }

    @Test
    void tagMappingAppliesToEveryItemOfTheTag() {
        assertEquals(new Constituents(24, 0, 0, 0, 0, 0), of("minecraft:oak_planks"));
        assertEquals(new Constituents(24, 0, 0, 0, 0, 0), of("minecraft:birch_planks"));
    }

    @Test
    void recipesAndTechnicalRecipesDeriveUnmappedItems() {
        // Four planks make one crafting table.
        assertEquals(new Constituents(96, 0, 0, 0, 0, 0), of("minecraft:crafting_table"));
        // wet_sponge (132, 0, 120) plus one plank.
        assertEquals(new Constituents(156, 0, 120, 0, 0, 0), of("minecraft:sponge"));
    }

    @Test
    void itemWithNoMappingOrRouteIsUnanalysable() {
        assertTrue(of("minecraft:dirt_path").isUnanalysable());
        assertTrue(BaseResolver.isUnanalysable(item("minecraft:dirt_path")));
    }

    @Test
    void strictlyUnanalysableTagWinsOverEverything() {
        assertTrue(BaseResolver.isUnanalysableStrictly(item("minecraft:barrier")));
        assertTrue(of("minecraft:barrier").isUnanalysable());
    }

    @Test
    void configMappingOverridesTheTable() {
        // The table says 24 organix; the test config file maps it anew.
        assertEquals(new Constituents(1, 2, 3, 4, 5, 6), of("minecraft:feather"));
    }

    @Test
    void potionIsValuedThroughTheBrewingMixes() {
        // thick = water (unmapped, 0) + glowstone_dust / 3; luck = thick + rabbit_foot / 3.
        assertEquals(new Constituents(21, 8, 4, 0, 3, 3), PotionResolver.getConstituents(Potions.LUCK));
    }

    @Test
    void dataPackReloadChangesTheResult() throws Exception {
        Path file = TestGame.gameDir().resolve("datapacks/test/data/elemenix/mod_constituents/reload.json");
        Files.writeString(file, "{\"entries\":[{\"item\":\"minecraft:dirt_path\",\"values\":[7,0,0,0,0,0]}]}");
        try {
            TestGame.server().reloadResources();
            assertEquals(new Constituents(7, 0, 0, 0, 0, 0), of("minecraft:dirt_path"));
        } finally {
            Files.delete(file);
            TestGame.server().reloadResources();
        }
        assertTrue(of("minecraft:dirt_path").isUnanalysable());
    }

    @Test
    void cheapestRouteWinsAndIsDividedByItsCount() {
        // Eight planks (192) by recipe, or two sticks for two barrels (12 each) by technical recipe.
        assertEquals(new Constituents(12, 0, 0, 0, 0, 0), of("minecraft:barrel"));
    }

    @Test
    void routeThroughACycleIsSkipped() {
        // copper_block comes from nine ingots or from four cut_copper, which is cut from a block.
        assertEquals(new Constituents(0, 243, 0, 648, 0, 0), of("minecraft:copper_block"));
        // One block cuts into four, and the quarter truncates.
        assertEquals(new Constituents(0, 60, 0, 162, 0, 0), of("minecraft:cut_copper"));
    }
}

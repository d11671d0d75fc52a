package net.fentetia.elemenix.core.resolver;

import static net.fentetia.elemenix.TestGame.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.resolver.ItemStackResolver.StackState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;

/**
 * The rules ItemStackResolver adds on top of an item's value.
 */
class ItemStackResolverTest {
    private static ItemStack bundleOf(ItemStack... contents) {
        ItemStack bundle = stack("minecraft:bundle", 1);
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(List.of(contents)));
        return bundle;
    }

    @Test
    void damageScalesByRemainingDurability() {
        ItemStack elytra = stack("minecraft:elytra", 1);
        elytra.setDamageValue(216);
        // Half of 432 durability is left: half of (5250, 0, 0, 0, 0, 3200).
        assertEquals(new Constituents(2625, 0, 0, 0, 0, 1600), ItemStackResolver.getResult(elytra).constituents());
    }

    @Test
    void enchantmentsAddArcanix() {
        ItemStack gunpowder = stack("minecraft:gunpowder", 1);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        enchantments.set(BuiltInRegistries.ENCHANTMENT.getHolder(Enchantments.SHARPNESS).orElseThrow(), 3);
        enchantments.set(BuiltInRegistries.ENCHANTMENT.getHolder(Enchantments.UNBREAKING).orElseThrow(), 1);
        gunpowder.set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
        // Two kinds at levels 3 and 1: (2 - 1) * 5 + 4 * 10 = 45.
        assertEquals(new Constituents(0, 24, 0, 0, 8, 45), ItemStackResolver.getResult(gunpowder).constituents());
    }

    @Test
    void potionLikeItemAddsItsPotion() {
        ItemStack potion = PotionContents.createItemStack(Items.POTION, Potions.LUCK);
        // The data pack maps the bottle to (0, 2, 0, 0, 0, 0); luck is (21, 8, 4, 0, 3, 3).
        assertEquals(new Constituents(21, 10, 4, 0, 3, 3), ItemStackResolver.getResult(potion).constituents());
    }

    @Test
    void containerAddsItsContentsTimesTheirCount() {
        // The bundle itself is 56 organix, each gunpowder (0, 24, 0, 0, 8, 0).
        ItemStackResolver.StackResult result = ItemStackResolver.getResult(bundleOf(stack("minecraft:gunpowder", 16)));
        assertEquals(StackState.OK, result.state());
        assertEquals(new Constituents(56, 384, 0, 0, 128, 0), result.constituents());
    }

    @Test
    void avaritiaSingularityIsItsCheapestIngredientTimesItsCountAndAClusterHoldsItsStacks() {
        // mods/avaritia in the test game directory loads Avaritia with its singularities, and the data
        // pack values its items. An iron ingot is (0, 9, 0, 216, 0, 0), a gold ingot 432 metallix.
        TestGame.freshPlayer();
        TestGame.run("give Player avaritia:singularity[avaritia:singularity_id=\"avaritia:iron\"]",
                "give Player avaritia:singularity[avaritia:singularity_id=\"avaritia:gold_or_iron\"]",
                "give Player avaritia:singularity[avaritia:singularity_id=\"avaritia:dirt_path\"]",
                "give Player avaritia:matter_cluster[avaritia:matter_cluster=[{id:\"minecraft:iron_ingot\",count:3},{id:\"minecraft:feather\",count:2}]]");
        Inventory inventory = TestGame.player().getInventory();
        assertEquals(new Constituents(0, 81, 0, 1944, 0, 0), ItemStackResolver.getResult(inventory.getItem(0)).constituents());
        assertEquals(new Constituents(0, 18, 0, 432, 0, 0), ItemStackResolver.getResult(inventory.getItem(1)).constituents(), "two iron ingots, the cheaper");
        assertEquals(StackState.UNANALYSABLE, ItemStackResolver.getState(inventory.getItem(2)));
        // Its own 2 arcanix, 3 iron ingots and 2 feathers, which the config maps to (1, 2, 3, 4, 5, 6).
        assertEquals(new Constituents(2, 31, 6, 656, 10, 14), ItemStackResolver.getResult(inventory.getItem(3)).constituents());
    }

    @Test
    void fireworksAddTheirExplosionsIngredientsAndAColourNoDyeHasIsUnanalysable() {
        // Red dye 0xB3312C and white 0xF0F0F0 are 18 organix each; the data pack maps the rocket,
        // whose own value is not used.
        TestGame.freshPlayer();
        TestGame.run("give Player minecraft:firework_star[minecraft:firework_explosion={shape:\"star\",colors:[I;11743532],fade_colors:[I;15790320],has_trail:true,has_twinkle:true}]",
                "give Player minecraft:firework_rocket[minecraft:fireworks={flight_duration:2,explosions:[{shape:\"burst\",colors:[I;11743532]}]}]",
                "give Player minecraft:firework_star[minecraft:firework_explosion={shape:\"small_ball\",colors:[I;123456]}]");
        Inventory inventory = TestGame.player().getInventory();
        // Gunpowder and a dye, two dyes, a gold nugget (48 metallix), a diamond and glowstone dust.
        assertEquals(new Constituents(54, 20038, 0, 48, 18, 400), ItemStackResolver.getResult(inventory.getItem(0)).constituents());
        // (paper, three gunpowder, a dye and a feather) / 3: (39, 74, 3, 4, 29, 6) / 3, rounded down.
        assertEquals(new Constituents(13, 24, 1, 1, 9, 2), ItemStackResolver.getResult(inventory.getItem(1)).constituents());
        assertEquals(StackState.UNANALYSABLE_COLOR, ItemStackResolver.getState(inventory.getItem(2)));
    }

    @Test
    void tippedArrowAddsItsPotionByTheDataPacksContentRatio() {
        // potionlike/test.json: the arrow holds half a potion, half of luck's (21, 8, 4, 0, 3, 3),
        // rounded down, on its own 2 organix.
        TestGame.freshPlayer();
        TestGame.run("give Player minecraft:tipped_arrow[minecraft:potion_contents={potion:\"minecraft:luck\"}]");
        assertEquals(new Constituents(12, 4, 2, 0, 1, 1), ItemStackResolver.getResult(TestGame.player().getInventory().getItem(0)).constituents());
    }

    @Test
    void containerFailsWithItsContents() {
        assertEquals(StackState.UNANALYSABLE_CONTENT, ItemStackResolver.getState(bundleOf(stack("minecraft:dirt_path", 1))));
        // The data pack maps the shield to 2^62 organix, so two of them overflow.
        assertEquals(StackState.EXCEEDS_LIMIT, ItemStackResolver.getState(bundleOf(stack("minecraft:shield", 2))));
        ItemStack nested = stack("minecraft:gunpowder", 1);
        for (int depth = 0; depth < 9; depth++) nested = bundleOf(nested);
        assertEquals(StackState.NESTED_CONTAINER, ItemStackResolver.getState(nested));
    }

    @Test
    void fireworkStarLookupsDoNotChangeTheStarsBase() {
        ItemStack plain = stack("minecraft:firework_star", 1);
        // gunpowder and the cheapest dye (18 organix).
        Constituents base = new Constituents(18, 24, 0, 0, 8, 0);
        assertEquals(base, ItemStackResolver.getResult(plain).constituents());
        for (DyeColor color : new DyeColor[] {DyeColor.WHITE, DyeColor.RED}) {
            ItemStack star = stack("minecraft:firework_star", 1);
            star.set(DataComponents.FIREWORK_EXPLOSION, new FireworkExplosion(FireworkExplosion.Shape.SMALL_BALL,
                    IntList.of(color.getFireworkColor()), IntList.of(), false, false));
            // Each star adds one dye to the same base.
            assertEquals(new Constituents(36, 24, 0, 0, 8, 0), ItemStackResolver.getResult(star).constituents());
        }
    }
}

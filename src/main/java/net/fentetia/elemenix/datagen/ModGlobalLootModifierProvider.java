/*
 * Data generator that writes one global loot modifier in the "elemenix" namespace. The modifier
 * adds a single witchcraft trove item to witch drops, through WitchLootModifier.
 */
package net.fentetia.elemenix.datagen;

import java.util.concurrent.CompletableFuture;

import net.fentetia.elemenix.common.system.loot.WitchLootModifier;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceWithEnchantedBonusCondition;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

public class ModGlobalLootModifierProvider extends GlobalLootModifierProvider {

    public ModGlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "elemenix");
    }

    @Override
    protected void start() {
        // Both conditions must pass: the loot table must be entities/witch, and a random roll must
        // succeed at 0.25 plus 0.25 per looting level, so Looting III reaches 1.0 and always
        // drops.
        add("witchcraft_trove_from_witch", new WitchLootModifier(
                new LootItemCondition[] {
                        new LootTableIdCondition.Builder(ResourceLocation.withDefaultNamespace("entities/witch")).build(),
                        LootItemRandomChanceWithEnchantedBonusCondition.randomChanceAndLootingBoost(registries, 0.25f, 0.25f).build()
                },
                new ItemStack(ModItems.WITCHCRAFT_TROVE.get())
        ));
    }
}

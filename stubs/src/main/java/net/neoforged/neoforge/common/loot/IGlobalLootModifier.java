// Stand-in for NeoForge's IGlobalLootModifier: changes the drops of every loot roll it applies to.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /**
     * Reads only the types in LootConditions.TYPES, not every registered condition type.
     */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootConditions.CODEC.listOf().xmap(
            list -> list.toArray(LootItemCondition[]::new), java.util.Arrays::asList);

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    MapCodec<? extends IGlobalLootModifier> codec();
}

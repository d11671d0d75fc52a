// Stand-in for NeoForge's LootTableIdCondition (type neoforge:loot_table_id): holds when the loot
// roll is for the given loot table.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableIdCondition implements LootItemCondition {
    public static final MapCodec<LootTableIdCondition> CODEC = ResourceLocation.CODEC.fieldOf("loot_table_id").xmap(LootTableIdCondition::new, condition -> condition.targetLootTableId);

    private final ResourceLocation targetLootTableId;

    private LootTableIdCondition(ResourceLocation targetLootTableId) {
        this.targetLootTableId = targetLootTableId;
    }

    @Override public boolean test(LootContext context) { return context.getQueriedLootTableId().equals(targetLootTableId); }

    @Override public MapCodec<? extends LootItemCondition> codec() { return CODEC; }

    public static class Builder implements LootItemCondition.Builder {
        private final ResourceLocation targetLootTableId;

        public Builder(ResourceLocation targetLootTableId) {
            this.targetLootTableId = targetLootTableId;
        }

        @Override public LootItemCondition build() { return new LootTableIdCondition(targetLootTableId); }
    }
}

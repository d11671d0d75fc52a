// Stand-in for Minecraft's LootContext: what a loot roll knows (its table, level and random).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/**
 * Takes these three values directly; Minecraft makes a LootContext only through its
 * LootContext.Builder.
 */
public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation queriedLootTableId;
    private final RandomSource random;

    public LootContext(ServerLevel level, ResourceLocation queriedLootTableId, RandomSource random) {
        this.level = level;
        this.queriedLootTableId = queriedLootTableId;
        this.random = random;
    }

    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    public RandomSource getRandom() { return random; }
}

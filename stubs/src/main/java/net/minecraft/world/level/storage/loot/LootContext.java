// Stand-in for Minecraft's LootContext: what a loot roll knows (its table, level and random).
package net.minecraft.world.level.storage.loot;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation queriedLootTableId;
    private final Random random;

    public LootContext(ServerLevel level, ResourceLocation queriedLootTableId, Random random) {
        this.level = level;
        this.queriedLootTableId = queriedLootTableId;
        this.random = random;
    }

    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    public Random getRandom() { return random; }
}

// Stand-in for Minecraft's LootItemCondition: a test on a loot roll, saved by its type's codec.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    MapCodec<? extends LootItemCondition> codec();

    interface Builder {
        LootItemCondition build();
    }
}

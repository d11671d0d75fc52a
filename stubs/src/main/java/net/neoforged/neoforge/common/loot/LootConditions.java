// Stand-in for the loot condition types (not a real API class): each condition saved as
// {"condition": type, ...fields}, with the types that the host knows.
package net.neoforged.neoforge.common.loot;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceWithEnchantedBonusCondition;

public final class LootConditions {
    /**
     * Only these two types are known, whereas vanilla's condition codec dispatches over every
     * registered condition type.
     */
    public static final Map<String, MapCodec<? extends LootItemCondition>> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("neoforge:loot_table_id", LootTableIdCondition.CODEC);
        TYPES.put("minecraft:random_chance_with_enchanted_bonus", LootItemRandomChanceWithEnchantedBonusCondition.CODEC);
    }

    public static final Codec<LootItemCondition> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootItemCondition input) {
            String type = TYPES.entrySet().stream().filter(e -> e.getValue() == input.codec()).map(Map.Entry::getKey).findFirst().orElse(null);
            if (type == null) return DataResult.error(() -> "Unregistered loot condition " + input);
            return encode(input.codec(), ops, input).map(fields -> ops.createMap(java.util.stream.Stream.concat(
                    java.util.stream.Stream.of(Pair.of(ops.createString("condition"), ops.createString(type))),
                    ops.getMapValues(fields).result().orElse(java.util.stream.Stream.empty()))));
        }

        @SuppressWarnings("unchecked")
        private <T, C extends LootItemCondition> DataResult<T> encode(MapCodec<C> codec, DynamicOps<T> ops, LootItemCondition input) {
            return codec.codec().encodeStart(ops, (C) input);
        }

        @Override public <T> DataResult<Pair<LootItemCondition, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                String type = entries.filter(e -> ops.getStringValue(e.getFirst()).result().orElse("").equals("condition"))
                        .findFirst().flatMap(e -> ops.getStringValue(e.getSecond()).result()).orElse("");
                MapCodec<? extends LootItemCondition> codec = TYPES.get(type);
                if (codec == null) return DataResult.error(() -> "Unknown loot condition type: " + type);
                return codec.codec().parse(ops, input).map(c -> Pair.of((LootItemCondition) c, input));
            });
        }
    };

    private LootConditions() {}
}

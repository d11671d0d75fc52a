// Stand-in for Minecraft's LootItemRandomChanceWithEnchantedBonusCondition (type
// minecraft:random_chance_with_enchanted_bonus): holds with a chance that grows with the attacker's
// level of an enchantment, linearly from the first level. The stand-in's loot rolls have no
// attacker, so they use the unenchanted chance; the enchantment is kept by its id.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public record LootItemRandomChanceWithEnchantedBonusCondition(float unenchantedChance, Linear enchantedChance, ResourceLocation enchantment) implements LootItemCondition {
    public static final MapCodec<LootItemRandomChanceWithEnchantedBonusCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("unenchanted_chance").forGetter(LootItemRandomChanceWithEnchantedBonusCondition::unenchantedChance),
            Linear.CODEC.fieldOf("enchanted_chance").forGetter(LootItemRandomChanceWithEnchantedBonusCondition::enchantedChance),
            ResourceLocation.CODEC.fieldOf("enchantment").forGetter(LootItemRandomChanceWithEnchantedBonusCondition::enchantment))
            .apply(instance, LootItemRandomChanceWithEnchantedBonusCondition::new));

    /** chance at no looting; at looting level n, chance + lootingMultiplier * n. */
    public static LootItemCondition.Builder randomChanceAndLootingBoost(HolderLookup.Provider registries, float chance, float lootingMultiplier) {
        return () -> new LootItemRandomChanceWithEnchantedBonusCondition(chance, new Linear(chance + lootingMultiplier, lootingMultiplier), ResourceLocation.withDefaultNamespace("looting"));
    }

    /** With no attacker, the enchantment's level is 0. */
    @Override public boolean test(LootContext context) { return context.getRandom().nextFloat() < unenchantedChance; }

    @Override public MapCodec<? extends LootItemCondition> codec() { return CODEC; }

    /** The game's linear level-based value (type minecraft:linear): base at level 1, plus perLevelAboveFirst for each level above. */
    public record Linear(float base, float perLevelAboveFirst) {
        static final Codec<Linear> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("type").forGetter(linear -> "minecraft:linear"),
                Codec.FLOAT.fieldOf("base").forGetter(Linear::base),
                Codec.FLOAT.fieldOf("per_level_above_first").forGetter(Linear::perLevelAboveFirst))
                .apply(instance, (type, base, perLevel) -> new Linear(base, perLevel)));
    }
}

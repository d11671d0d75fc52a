/*
 * A global loot modifier, decoded from a conditions list and an item stack, that appends a fresh
 * copy of that stack to the generated loot. The LootModifier base tests the conditions before
 * doApply runs. codec returns the same CODEC, so the modifier can be written out again.
 */
package net.fentetia.elemenix.common.system.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a copy of one stack to the loot whenever every condition holds.
 */
public class WitchLootModifier extends LootModifier {
    /**
     * Both fields are required, and the stack's count travels with it, so one entry can add
     * several items.
     */
    public static final MapCodec<WitchLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(modifier -> modifier.conditions),
            ItemStack.CODEC.fieldOf("item").forGetter(modifier -> modifier.item))
            .apply(instance, WitchLootModifier::new));

    private final ItemStack item;

    public WitchLootModifier(LootItemCondition[] conditions, ItemStack item) {
        super(conditions);
        this.item = item;
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // A copy, so later changes to a dropped stack never reach the stored one.
        generatedLoot.add(this.item.copy());
        // The same list is returned, with the extra stack at its end after any loot already
        // generated.
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}

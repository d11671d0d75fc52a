// Stand-in for Minecraft's PotionContents: which potion a potion-like stack holds.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only the potion, while the game's PotionContents also has an optional custom colour and a
 * list of custom effects, which its getAllEffects adds.
 */
public record PotionContents(Optional<Holder<Potion>> potion) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty());
    public static final Codec<PotionContents> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.POTION.holderByNameCodec().optionalFieldOf("potion").forGetter(PotionContents::potion)
    ).apply(instance, PotionContents::new));

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    /** The potion's effects. */
    public Iterable<MobEffectInstance> getAllEffects() { return potion.map(holder -> holder.value().getEffects()).orElse(java.util.List.of()); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }
}

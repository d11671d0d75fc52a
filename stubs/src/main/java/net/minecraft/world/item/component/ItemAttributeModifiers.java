// Stand-in for Minecraft's ItemAttributeModifiers: the attribute modifiers an item gives.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Has no show-in-tooltip flag, and its entries have no equipment slot group, unlike the game's.
 */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());
    /** {modifiers: [{type: "<attribute>", amount: <amount>, ...}]}; the stand-in reads only each modifier's attribute and amount. */
    public static final Codec<ItemAttributeModifiers> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Entry.CODEC.listOf().fieldOf("modifiers").forGetter(ItemAttributeModifiers::modifiers)
    ).apply(instance, ItemAttributeModifiers::new));

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("type").forGetter(Entry::attribute),
                Codec.DOUBLE.fieldOf("amount").forGetter(entry -> entry.modifier().amount())
        ).apply(instance, (attribute, amount) -> new Entry(attribute, new AttributeModifier(amount))));
    }
}

/*
 * Wraps the stack whose look a forged item takes on. It is persisted as a single item and sent
 * with the optional stream codec, which also accepts an empty stack. equals and hashCode are
 * overridden because ItemStack does not define value equality. They compare the item and its
 * components, so two appearances that differ only in count are equal.
 */
package net.fentetia.elemenix.common.system.imitforge;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * 锻造存储的外观
 */
public record ImitforgedAppearance(ItemStack itemStack) {
    public static final Codec<ImitforgedAppearance> CODEC = RecordCodecBuilder.create(builder -> builder.group(
            ItemStack.SINGLE_ITEM_CODEC.fieldOf("itemStack").forGetter(ImitforgedAppearance::itemStack))
            .apply(builder, ImitforgedAppearance::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ImitforgedAppearance> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC,
            ImitforgedAppearance::itemStack,
            ImitforgedAppearance::new);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImitforgedAppearance that = (ImitforgedAppearance) o;
        return ItemStack.isSameItemSameComponents(itemStack, that.itemStack);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal appearances always share a hash.
        return ItemStack.hashItemAndComponents(itemStack);
    }
}

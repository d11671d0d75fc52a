package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * List of (item, potion) pairs, the witchcraft counterpart of ItemMemories. MAX is only reported
 * by isFull().
 */
public record PotionMemories(List<Entry> entries) {
    public static final int MAX = ItemMemories.MAX;

    public static final Codec<PotionMemories> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Entry.CODEC.listOf().fieldOf("entries").forGetter(PotionMemories::entries))
            .apply(instance, PotionMemories::new));

    /**
     * A potion-like item together with the potion it holds. Records compare by value, so entries
     * can be kept in sets.
     */
    public record Entry(ResourceLocation itemId, ResourceLocation potionId) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("itemId").forGetter(Entry::itemId),
                ResourceLocation.CODEC.fieldOf("potionId").forGetter(Entry::potionId))
                .apply(instance, Entry::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Entry::itemId,
                ResourceLocation.STREAM_CODEC, Entry::potionId,
                Entry::new);
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not affect the result.
     */
    public PotionMemories withEntries(List<Entry> entries) {
        return new PotionMemories(new ArrayList<>(entries));
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public boolean isFull() {
        return this.entries.size() >= MAX;
    }
}

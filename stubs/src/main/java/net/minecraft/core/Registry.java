// Stand-in for Minecraft's Registry: ids to values, with holders and tags.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable T get(@Nullable ResourceLocation id);

    @Nullable T get(@Nullable ResourceKey<T> key);

    @Nullable ResourceLocation getKey(T value);

    Set<ResourceLocation> keySet();

    boolean containsKey(ResourceLocation id);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Holder<T> wrapAsHolder(T value);

    Stream<T> stream();

    Stream<Holder.Reference<T>> holders();

    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

    Stream<TagKey<T>> getTagNames();

    /** Each tag with its entries. */
    default Stream<Pair<TagKey<T>, List<Holder<T>>>> getTags() {
        // Gives each tag's entries as a plain list, where the game gives a named holder set.
        return getTagNames().map(tag -> Pair.of(tag, java.util.stream.StreamSupport.stream(getTagOrEmpty(tag).spliterator(), false).toList()));
    }

    /** Replaces every tag of this registry; the stand-in server calls it on each data load. */
    void bindTags(java.util.Map<TagKey<T>, List<Holder<T>>> tags);

    /** A holder of this registry written as its id. */
    default Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(
                id -> getHolder(id).<DataResult<Holder<T>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id)),
                holder -> holder.unwrapKey().map(ResourceKey::location).orElseGet(() -> getKey(holder.value())));
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return ((MappedRegistry<T>) registry).register(id, value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }
}

// Stand-in for Minecraft's Holder: a registry entry, or a bare value.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(TagKey<T> tag) { return tags().contains(tag); }

    default Set<TagKey<T>> tags() { return Set.of(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        final java.util.Set<TagKey<T>> tags = new java.util.HashSet<>();

        /**
         * The value is fixed at construction, unlike the game's Reference, which can be created
         * unbound and throws from value() until it is bound.
         */
        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public Set<TagKey<T>> tags() { return tags; }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}

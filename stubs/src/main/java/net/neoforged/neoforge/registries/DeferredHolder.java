// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled in at registration.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        if (holder == null) bind();
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    private void bind() {
        // A registry missing from BuiltInRegistries leaves the holder unbound, so get() throws the
        // unbound NullPointerException below. NeoForge's get() throws IllegalStateException for a
        // missing registry instead.
        Registry<R> registry = BuiltInRegistries.byKey(ResourceKey.createRegistryKey(key.registry()));
        if (registry != null) holder = registry.getHolder(key).orElse(null);
    }

    @Override public R value() { return get(); }

    public boolean isBound() {
        if (holder == null) bind();
        return holder != null;
    }

    public ResourceLocation getId() { return key.location(); }

    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override public boolean is(TagKey<R> tag) { return isBound() && holder.is(tag); }

    @Override public java.util.Set<TagKey<R>> tags() { return isBound() ? holder.tags() : java.util.Set.of(); }

    @Override public boolean equals(Object o) { return o instanceof Holder<?> h && h.unwrapKey().equals(unwrapKey()); }

    @Override public int hashCode() { return key.hashCode(); }

    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}

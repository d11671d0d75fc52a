// Stand-in for Minecraft's MappedRegistry: an ordered registry that takes entries until frozen.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private Map<TagKey<T>, List<Holder<T>>> tags = Map.of();
    private boolean frozen;
    @Nullable private final ResourceLocation defaultId;

    /** With a default entry, as the game's defaulted registries: get answers it for an unknown id. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (frozen) throw new IllegalStateException("Registry is already frozen: " + key.location() + " (trying to add " + id + ")");
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /**
     * Only sets the flag that makes register throw; the game's freeze also checks that no entry is
     * left unbound, and it returns the registry.
     */
    public void freeze() { frozen = true; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override @Nullable public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        if (holder == null && defaultId != null) holder = byId.get(defaultId);
        return holder == null ? null : holder.value();
    }

    @Override @Nullable public T get(@Nullable ResourceKey<T> key) { return key == null ? null : get(key.location()); }

    /**
     * A value never registered gives null even when a default id is set, whereas the game's
     * defaulted registry answers with its default id.
     */
    @Override @Nullable public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    @Override public Stream<Holder.Reference<T>> holders() { return byId.values().stream(); }

    @Override public Iterator<T> iterator() { return stream().iterator(); }

    @Override public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return tags.getOrDefault(tag, List.of()); }

    @Override public Stream<TagKey<T>> getTagNames() { return tags.keySet().stream(); }

    @Override public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        byId.values().forEach(holder -> holder.tags.clear());
        Map<TagKey<T>, List<Holder<T>>> copy = new LinkedHashMap<>();
        newTags.forEach((tag, members) -> {
            copy.put(tag, List.copyOf(members));
            for (Holder<T> member : members) {
                if (member instanceof Holder.Reference<T> reference) reference.tags.add(tag);
            }
        });
        tags = copy;
    }

    public List<ResourceLocation> ids() { return new ArrayList<>(byId.keySet()); }
}

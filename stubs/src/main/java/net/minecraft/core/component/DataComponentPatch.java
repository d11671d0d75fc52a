// Stand-in for Minecraft's DataComponentPatch: what a stack adds to or removes from its item's
// default components. Equal patches are equal values.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    final Map<DataComponentType<?>, Optional<?>> changes;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = changes;
    }

    public boolean isEmpty() { return changes.isEmpty(); }

    public int size() { return changes.size(); }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableSet(changes.entrySet()); }

    public static Builder builder() { return new Builder(); }

    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch other && changes.equals(other.changes); }

    @Override public int hashCode() { return changes.hashCode(); }

    @Override public String toString() { return changes.toString(); }

    public static final class Builder {
        private final Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            changes.put(type, Optional.of(value));
            return this;
        }

        public Builder remove(DataComponentType<?> type) {
            changes.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() { return changes.isEmpty() ? EMPTY : new DataComponentPatch(Map.copyOf(changes)); }
    }
}

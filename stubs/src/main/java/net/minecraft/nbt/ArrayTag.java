// Stand-in for Minecraft's byte, int and long array tags in one class.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * All three kinds keep their values as longs and cannot be changed, unlike the game's array tags,
 * which are editable lists.
 */
public final class ArrayTag implements Tag {
    private final byte id;
    private final long[] values;

    ArrayTag(byte id, long[] values) {
        this.id = id;
        this.values = values;
    }

    int[] asInts() { return Arrays.stream(values).mapToInt(v -> (int) v).toArray(); }

    long[] asLongs() { return values.clone(); }

    @Override public byte getId() { return id; }

    @Override public Tag copy() { return new ArrayTag(id, values.clone()); }

    @Override public String getAsString() {
        String suffix = id == TAG_LONG_ARRAY ? "L" : id == TAG_BYTE_ARRAY ? "B" : "";
        return Arrays.stream(values).mapToObj(v -> v + suffix).collect(Collectors.joining(",", id == TAG_LONG_ARRAY ? "[L;" : id == TAG_BYTE_ARRAY ? "[B;" : "[I;", "]"));
    }

    @Override public boolean equals(Object o) { return o instanceof ArrayTag t && t.id == id && Arrays.equals(t.values, values); }

    @Override public int hashCode() { return Arrays.hashCode(values) * 31 + id; }

    @Override public String toString() { return getAsString(); }
}

// Stand-in for Minecraft's CompoundTag: named tags, with the typed getters the game offers
// (a missing or mistyped entry reads as zero, empty or a new compound).
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /** Converted value by value into and out of other formats; only a map decodes. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) { return DataResult.success(NbtOps.convertTo(ops, input)); }

        @Override public <T> DataResult<Pair<CompoundTag, T>> decode(DynamicOps<T> ops, T input) {
            return NbtOps.convertFrom(ops, input) instanceof CompoundTag tag ? DataResult.success(Pair.of(tag, ops.empty())) : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };
    /**
     * Keeps insertion order, so keys, copies and SNBT follow it; the game's CompoundTag uses a
     * HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Nullable public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    @Nullable public Tag get(String key) { return tags.get(key); }

    public void remove(String key) { tags.remove(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag);
    }

    public void putByte(String key, byte value) { put(key, new NumericTag(TAG_BYTE, value)); }

    public void putInt(String key, int value) { put(key, new NumericTag(TAG_INT, value)); }

    public void putLong(String key, long value) { put(key, new NumericTag(TAG_LONG, value)); }

    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

    public void putIntArray(String key, int[] values) { put(key, new ArrayTag(TAG_INT_ARRAY, java.util.Arrays.stream(values).asLongStream().toArray())); }

    public void putLongArray(String key, long[] values) { put(key, new ArrayTag(TAG_LONG_ARRAY, values.clone())); }

    /** A UUID is stored as four ints, as the game does. */
    public void putUUID(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /**
     * Narrows with Number's own conversions, so a float or double is cut toward zero: -1.5 reads
     * as -1 here, while the game floors it to -2.
     */
    private Number number(String key) { return tags.get(key) instanceof NumericTag tag ? tag.getAsNumber() : 0; }

    public byte getByte(String key) { return number(key).byteValue(); }

    public int getInt(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) { return tags.get(key) instanceof StringTag tag ? tag.getAsString() : ""; }

    public int[] getIntArray(String key) { return contains(key, TAG_INT_ARRAY) ? ((ArrayTag) tags.get(key)).asInts() : new int[0]; }

    public long[] getLongArray(String key) { return contains(key, TAG_LONG_ARRAY) ? ((ArrayTag) tags.get(key)).asLongs() : new long[0]; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType) ? list : new ListTag();
    }

    public boolean hasUUID(String key) { return contains(key, TAG_INT_ARRAY) && getIntArray(key).length == 4; }

    public UUID getUUID(String key) {
        int[] v = getIntArray(key);
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** Puts every entry of the other compound into this one, merging nested compounds. */
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((key, tag) -> {
            if (tag instanceof CompoundTag sub && tags.get(key) instanceof CompoundTag own) own.merge(sub);
            else put(key, tag.copy());
        });
        return this;
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override public String getAsString() {
        // A key needing quotes always gets double quotes here; the game switches to single quotes
        // when the first quote in the key is a double quote.
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.quote(e.getKey())) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() { return getAsString(); }
}

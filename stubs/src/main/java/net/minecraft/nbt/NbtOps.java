// Stand-in for Minecraft's NbtOps: DynamicOps over tags, so codecs read and write NBT; and the
// conversion of a tag to and from another format (numbers from other formats become int, long or
// double tags).
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    private static final Tag END = new CompoundTag();

    @Override public Tag empty() { return END; }

    /**
     * Keeps the number's own type; the game's createNumeric always gives a double tag.
     */
    @Override public Tag createNumeric(Number value) {
        if (value instanceof Byte) return new NumericTag(Tag.TAG_BYTE, value);
        if (value instanceof Short) return new NumericTag(Tag.TAG_SHORT, value);
        if (value instanceof Integer) return new NumericTag(Tag.TAG_INT, value);
        if (value instanceof Long) return new NumericTag(Tag.TAG_LONG, value);
        if (value instanceof Float) return new NumericTag(Tag.TAG_FLOAT, value);
        return new NumericTag(Tag.TAG_DOUBLE, value.doubleValue());
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    /**
     * Always a list tag; the game gives a byte, int or long array when every element is a byte,
     * int or long tag.
     */
    @Override public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach(e -> tag.put(e.getFirst().getAsString(), e.getSecond()));
        return tag;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) return DataResult.success(new ArrayList<>(list).stream());
        // A byte array yields long tags here, where the game yields byte tags.
        if (input instanceof ArrayTag array) return DataResult.success(java.util.Arrays.stream(array.asLongs()).mapToObj(v -> createNumeric(array.getId() == Tag.TAG_INT_ARRAY ? (Number) (int) v : (Number) v)));
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag tag) || input == END) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(tag.getAllKeys().stream().map(key -> Pair.of(createString(key), tag.get(key))));
    }

    /** The tag in another format (a copy in NBT, so arrays stay arrays). */
    @SuppressWarnings("unchecked")
    public static <T> T convertTo(DynamicOps<T> ops, Tag tag) {
        if (ops == INSTANCE) return (T) tag.copy();
        if (tag instanceof NumericTag n) return ops.createNumeric(n.getAsNumber());
        if (tag instanceof StringTag s) return ops.createString(s.getAsString());
        if (tag instanceof CompoundTag c) return ops.createMap(c.getAllKeys().stream().map(key -> Pair.of(ops.createString(key), convertTo(ops, c.get(key)))));
        List<T> values = new ArrayList<>();
        INSTANCE.getStream(tag).result().orElseThrow().forEach(value -> values.add(convertTo(ops, value)));
        return ops.createList(values.stream());
    }

    /** A value of another format as a tag (a copy of a tag). */
    public static <T> Tag convertFrom(DynamicOps<T> ops, T input) {
        if (ops == INSTANCE) return ((Tag) input).copy();
        var map = ops.getMapValues(input).result();
        if (map.isPresent()) {
            CompoundTag tag = new CompoundTag();
            map.get().forEach(e -> tag.put(ops.getStringValue(e.getFirst()).result().orElseThrow(), convertFrom(ops, e.getSecond())));
            return tag;
        }
        var number = ops.getNumberValue(input).result();
        if (number.isPresent()) {
            Number n = number.get();
            if (n.doubleValue() != Math.rint(n.doubleValue())) return INSTANCE.createNumeric(n.doubleValue());
            return INSTANCE.createNumeric(n.longValue() == n.intValue() ? (Number) n.intValue() : (Number) n.longValue());
        }
        var string = ops.getStringValue(input).result();
        if (string.isPresent()) return StringTag.valueOf(string.get());
        var list = ops.getStream(input).result();
        if (list.isPresent()) return INSTANCE.createList(list.get().map(value -> convertFrom(ops, value)));
        return new CompoundTag();
    }
}

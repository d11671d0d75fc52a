// Stand-in for DataFixerUpper's Codec: converts a value A to and from the serialized form T of any
// DynamicOps (JSON, NBT, ...). Holds the primitive codecs and the combinators the mod and host use.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** The second value of the pair is the part of the input this codec did not consume. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    PrimitiveCodec<Integer> INT = new PrimitiveCodec<>() {
        public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        public <T> T write(DynamicOps<T> ops, Integer value) {
            return ops.createInt(value);
        }
    };

    PrimitiveCodec<Long> LONG = new PrimitiveCodec<>() {
        public <T> DataResult<Long> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::longValue);
        }

        public <T> T write(DynamicOps<T> ops, Long value) {
            return ops.createLong(value);
        }
    };

    PrimitiveCodec<Float> FLOAT = new PrimitiveCodec<>() {
        public <T> DataResult<Float> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }

        public <T> T write(DynamicOps<T> ops, Float value) {
            return ops.createFloat(value);
        }
    };

    PrimitiveCodec<Double> DOUBLE = new PrimitiveCodec<>() {
        public <T> DataResult<Double> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::doubleValue);
        }

        public <T> T write(DynamicOps<T> ops, Double value) {
            return ops.createDouble(value);
        }
    };

    PrimitiveCodec<Boolean> BOOL = new PrimitiveCodec<>() {
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        public <T> T write(DynamicOps<T> ops, Boolean value) {
            return ops.createBoolean(value);
        }
    };

    PrimitiveCodec<String> STRING = new PrimitiveCodec<>() {
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        public <T> T write(DynamicOps<T> ops, String value) {
            return ops.createString(value);
        }
    };

    /** Encodes to an empty map and decodes anything map-shaped to the value. */
    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        Codec<Integer> ints = INT;
        return ints.flatMapBoth(check, check);
    }

    /** A map with keys of any codec; the decoded map is unmodifiable and keeps the input order. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                DataResult<List<Pair<T, T>>> entries = DataResult.success(new ArrayList<>());
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    entries = entries.apply2(Codec::add, keyCodec.encodeStart(ops, entry.getKey())
                            .apply2(Pair::of, valueCodec.encodeStart(ops, entry.getValue())));
                }
                return entries.map(list -> ops.createMap(list.stream()));
            }

            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    DataResult<Map<K, V>> map = DataResult.success(new LinkedHashMap<>());
                    for (Pair<T, T> entry : stream.toList()) {
                        DataResult<Pair<K, V>> kv = keyCodec.parse(ops, entry.getFirst())
                                .apply2(Pair::of, valueCodec.parse(ops, entry.getSecond()));
                        map = map.apply2((m, pair) -> {
                            m.put(pair.getFirst(), pair.getSecond());
                            return m;
                        }, kv);
                    }
                    // The remainder is always ops.empty(); DataFixerUpper's map codec returns the
                    // whole input as the remainder instead.
                    return map.map(m -> Pair.of(Collections.unmodifiableMap(m), ops.empty()));
                });
            }
        };
    }

    /** A list of this codec's values; the decoded list is unmodifiable. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> values = DataResult.success(new ArrayList<>());
                for (A value : input) {
                    values = values.apply2(Codec::add, element.encodeStart(ops, value));
                }
                return values.map(list -> ops.createList(list.stream()));
            }

            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    DataResult<List<A>> values = DataResult.success(new ArrayList<>());
                    for (T value : stream.toList()) {
                        values = values.apply2(Codec::add, element.parse(ops, value));
                    }
                    // The remainder is always ops.empty(); DataFixerUpper's list codec returns a
                    // list of the elements that failed to decode.
                    return values.map(list -> Pair.of(Collections.unmodifiableList(list), ops.empty()));
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatMapBoth(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    /** Decoding may fail (to returns an error); encoding always succeeds. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatMapBoth(a -> to.apply(a).map(s -> s), s -> DataResult.success(from.apply(s)));
    }

    /** A required field: decoding fails with "No key NAME in MapLike[{...}]" when it is missing. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name + " in MapLike[" + input + "]");
                }
                return self.parse(ops, value);
            }

            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, input).map(value -> put(out, name, value));
            }
        };
    }

    /** A missing field decodes to empty; a present field that fails to decode is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(Optional.empty());
                }
                return self.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops,
                                                         Map<String, T> out) {
                if (input.isEmpty()) {
                    return DataResult.success(out);
                }
                return self.encodeStart(ops, input.get()).map(value -> put(out, name, value));
            }
        };
    }

    /** A missing field decodes to defaultValue; a value equal to defaultValue is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    private <S> Codec<S> flatMapBoth(Function<A, DataResult<S>> to, Function<S, DataResult<A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return from.apply(input).flatMap(a -> self.encodeStart(ops, a));
            }

            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input)
                        .flatMap(pair -> to.apply(pair.getFirst()).map(s -> Pair.of(s, pair.getSecond())));
            }
        };
    }

    private static <E> List<E> add(List<E> list, E element) {
        list.add(element);
        return list;
    }

    private static <T> Map<String, T> put(Map<String, T> map, String key, T value) {
        map.put(key, value);
        return map;
    }
}

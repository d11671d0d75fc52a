// Stand-in for DataFixerUpper's DynamicOps: the primitives a serialized format T offers to codecs
// (numbers, strings, booleans, lists and string-keyed maps). JsonOps implements it for JSON; the
// typed create* defaults route through createNumeric, so a format with typed numbers overrides them.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createBoolean(boolean value) {
        return createNumeric((byte) (value ? 1 : 0));
    }

    T createString(String value);

    T createList(Stream<T> values);

    /** Keys are values of this format; codecs only write string keys into records. */
    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
}

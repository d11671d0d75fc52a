// Stand-in for DataFixerUpper's DataResult: either a value (Success) or an error message (Error).
// No partial results and no lifecycles; apply2 joins the messages of two errors with "; ".
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    Optional<Error<R>> error();

    default boolean isSuccess() {
        return this instanceof Success;
    }

    default boolean isError() {
        return this instanceof Error;
    }

    default <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        return switch (this) {
            case Success<R> s -> success(function.apply(s.value()));
            case Error<R> e -> error(e.messageSupplier());
        };
    }

    default <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
        return switch (this) {
            case Success<R> s -> function.apply(s.value());
            case Error<R> e -> error(e.messageSupplier());
        };
    }

    /** Success only if both are; otherwise an error carrying every message. */
    default <R2, U> DataResult<U> apply2(BiFunction<R, R2, U> function, DataResult<R2> second) {
        if (this instanceof Success<R> a && second instanceof Success<R2> b) {
            return success(function.apply(a.value(), b.value()));
        }
        DataResult<R> first = this;
        return error(() -> Stream.of(first.error().map(Error::message), second.error().map(Error::message))
                .flatMap(Optional::stream).collect(Collectors.joining("; ")));
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        return switch (this) {
            case Success<R> s -> s.value();
            case Error<R> e -> throw exception.apply(e.message());
        };
    }

    record Success<R>(R value) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.ofNullable(value);
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.empty();
        }

        @Override
        public String toString() {
            return "DataResult.Success[" + value + "]";
        }
    }

    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public Optional<R> result() {
            return Optional.empty();
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "']";
        }
    }
}

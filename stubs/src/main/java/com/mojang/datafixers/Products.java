// Stand-in for DataFixerUpper's Products: the P1..P5 holders that RecordCodecBuilder.Instance.group
// returns. Each keeps its field builders in order; apply(instance, constructor) turns them into
// one record builder whose decoded field values are passed to the constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class Products {
    private Products() {
    }

    private abstract static class Fields<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Fields(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            return RecordCodecBuilder.combine(fields, constructor);
        }
    }

    public static final class P1<O, T1> extends Fields<O> {
        public P1(RecordCodecBuilder<O, T1> t1) {
            super(List.of(t1));
        }

        /**
         * The instance argument is ignored here and in P2 to P5; DataFixerUpper's apply builds its
         * result through that instance's map and ap methods instead.
         */
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> f) {
            return build(v -> f.apply((T1) v[0]));
        }
    }

    public static final class P2<O, T1, T2> extends Fields<O> {
        public P2(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            super(List.of(t1, t2));
        }

        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                                              BiFunction<T1, T2, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1]));
        }
    }

    public static final class P3<O, T1, T2, T3> extends Fields<O> {
        public P3(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            super(List.of(t1, t2, t3));
        }

        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                                              Function3<T1, T2, T3, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    public static final class P4<O, T1, T2, T3, T4> extends Fields<O> {
        public P4(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4) {
            super(List.of(t1, t2, t3, t4));
        }

        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                                              Function4<T1, T2, T3, T4, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    public static final class P5<O, T1, T2, T3, T4, T5> extends Fields<O> {
        public P5(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
            super(List.of(t1, t2, t3, t4, t5));
        }

        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                                              Function5<T1, T2, T3, T4, T5, O> f) {
            return build(v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }
}

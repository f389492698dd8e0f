/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's DataFixerUpper. */
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function7;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/// One field of a record codec: how to get it from the record, and its map codec.
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return built.codec;
    }

    private DataResult<JsonObject> encodeFrom(O record, JsonObject into) {
        return codec.encode(getter.apply(record), into);
    }

    /**
     * Has group only for one to four and for seven fields, where DataFixerUpper's Instance has
     * overloads for one to sixteen.
     */
    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(a);
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new P7<>(a, b, c, d, e, f, g);
        }
    }

    /// The fields of a record, built into its codec by `apply`.
    public abstract static class Group<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Group(RecordCodecBuilder<O, ?>[] fields) {
            this.fields = List.of(fields);
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> make) {
            return of(Function.identity(), MapCodec.of(object -> {
                Object[] v = new Object[fields.size()];
                // Stops at the first field that fails, where DataFixerUpper decodes every field
                // and joins all their error messages.
                for (int i = 0; i < v.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(object);
                    if (r instanceof DataResult.Error<?> error) return DataResult.error(error.messageSupplier());
                    v[i] = ((DataResult.Success<?>) r).value();
                }
                return DataResult.success(make.apply(v));
            }, (record, object) -> {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<JsonObject> r = field.encodeFrom(record, object);
                    if (!r.isSuccess()) return r;
                }
                return DataResult.success(object);
            }));
        }
    }

    public static final class P1<O, A> extends Group<O> {
        @SafeVarargs
        P1(RecordCodecBuilder<O, ?>... fields) {
            super(fields);
        }

        /**
         * The instance argument is ignored in this stub, where DataFixerUpper applies the fields
         * through it.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<A, O> make) {
            return build(v -> make.apply((A) v[0]));
        }
    }

    public static final class P2<O, A, B> extends Group<O> {
        @SafeVarargs
        P2(RecordCodecBuilder<O, ?>... fields) {
            super(fields);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<A, B, O> make) {
            return build(v -> make.apply((A) v[0], (B) v[1]));
        }
    }

    public static final class P3<O, A, B, C> extends Group<O> {
        @SafeVarargs
        P3(RecordCodecBuilder<O, ?>... fields) {
            super(fields);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<A, B, C, O> make) {
            return build(v -> make.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    public static final class P4<O, A, B, C, D> extends Group<O> {
        @SafeVarargs
        P4(RecordCodecBuilder<O, ?>... fields) {
            super(fields);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<A, B, C, D, O> make) {
            return build(v -> make.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    public static final class P7<O, A, B, C, D, E, F, G> extends Group<O> {
        @SafeVarargs
        P7(RecordCodecBuilder<O, ?>... fields) {
            super(fields);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> make) {
            return build(v -> make.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }
}

/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's DataFixerUpper; codecs over Gson's JSON tree. */
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/// Turns values into JSON and back.
public interface Codec<A> {
    DataResult<A> read(JsonElement json);

    DataResult<JsonElement> write(A value);

    /// Stand-in: a codec from its two JSON halves.
    static <A> Codec<A> ofJson(Function<JsonElement, DataResult<A>> read, Function<A, DataResult<JsonElement>> write) {
        return new Codec<>() {
            public DataResult<A> read(JsonElement json) {
                return read.apply(json);
            }

            public DataResult<JsonElement> write(A value) {
                return write.apply(value);
            }
        };
    }

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get,
                                          Function<A, JsonElement> put) {
        return ofJson(json -> json instanceof JsonPrimitive p && is.test(p) ? DataResult.success(get.apply(p))
                : DataResult.error(() -> "Not " + what + ": " + json), value -> DataResult.success(put.apply(value)));
    }

    Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);
    Codec<Integer> INT = primitive("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    Codec<Long> LONG = primitive("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsLong, JsonPrimitive::new);
    Codec<IntStream> INT_STREAM = INT.listOf().xmap(l -> l.stream().mapToInt(i -> i), s -> s.boxed().toList());
    Codec<LongStream> LONG_STREAM = LONG.listOf().xmap(l -> l.stream().mapToLong(i -> i), s -> s.boxed().toList());

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(i -> i >= min && i <= max ? DataResult.success(i)
                : DataResult.error(() -> "Value " + i + " outside of range [" + min + ":" + max + "]"));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        // Stops at the first bad entry and gives no partial map, where DataFixerUpper reads on and
        // keeps the good entries as a partial result.
        return ofJson(json -> {
            if (!(json instanceof JsonObject object)) return DataResult.error(() -> "Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                DataResult<K> k = key.read(new JsonPrimitive(e.getKey()));
                DataResult<V> v = k.flatMap(found -> value.read(e.getValue()));
                if (v instanceof DataResult.Error<?> error)
                    return DataResult.error(() -> e.getKey() + ": " + error.message());
                map.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableMap(map));
        }, map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<JsonElement> k = key.write(e.getKey());
                if (!(k.result().orElse(null) instanceof JsonPrimitive name))
                    return DataResult.error(() -> "Not a key: " + e.getKey());
                DataResult<JsonElement> v = value.write(e.getValue());
                if (v instanceof DataResult.Error<JsonElement>) return v;
                object.add(name.getAsString(), v.getOrThrow());
            }
            return DataResult.success(object);
        });
    }

    /// Reads the first codec's form, else the second's.
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return ofJson(json -> {
            DataResult<F> f = first.read(json);
            if (f.isSuccess()) return f.map(Either::left);
            DataResult<S> s = second.read(json);
            if (s.isSuccess()) return s.map(Either::right);
            return DataResult.error(() -> "Failed to parse either. First: " + f.error().orElseThrow().message()
                    + "; Second: " + s.error().orElseThrow().message());
        }, either -> either.map(first::write, second::write));
    }

    /**
     * Works only with JsonOps, because convertTo throws for any other ops, whereas
     * DataFixerUpper's codecs encode to and parse from any DynamicOps.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return write(value).map(json -> JsonOps.INSTANCE.convertTo(ops, json));
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return read(ops.convertTo(JsonOps.INSTANCE, input));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofJson(json -> read(json).map(to), s -> write(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return ofJson(json -> read(json).flatMap(a -> to.apply(a).map(s -> (S) s)),
                s -> from.apply(s).flatMap(a -> write((A) a)));
    }

    default Codec<A> validate(Function<? super A, ? extends DataResult<? extends A>> check) {
        return flatXmap(check, check);
    }

    default Codec<List<A>> listOf() {
        // Stops at the first element that fails and gives no partial list, where DataFixerUpper
        // reads every element and returns the good ones as a partial result alongside the errors.
        return ofJson(json -> {
            if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement e : array) {
                DataResult<A> r = read(e);
                if (r instanceof DataResult.Error<A> error) return DataResult.error(error.messageSupplier());
                list.add(r.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableList(list));
        }, list -> {
            JsonArray array = new JsonArray();
            for (A e : list) {
                DataResult<JsonElement> r = write(e);
                if (r instanceof DataResult.Error<JsonElement>) return r;
                array.add(r.getOrThrow());
            }
            return DataResult.success(array);
        });
    }

    default Codec<List<A>> listOf(int min, int max) {
        return listOf().validate(l -> l.size() >= min && l.size() <= max ? DataResult.success(l)
                : DataResult.error(() -> "List size " + l.size() + " outside of range [" + min + "-" + max + "]"));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(object -> {
            JsonElement json = object.get(name);
            return json == null ? DataResult.error(() -> "No key " + name + " in " + object)
                    : read(json).mapError(m -> name + ": " + m);
        }, (value, object) -> write(value).map(json -> {
            object.add(name, json);
            return object;
        }));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(object -> {
            JsonElement json = object.get(name);
            return json == null || json instanceof JsonNull ? DataResult.success(Optional.empty())
                    : read(json).map(Optional::of).mapError(m -> name + ": " + m);
        }, (value, object) -> value.isEmpty() ? DataResult.success(object) : write(value.get()).map(json -> {
            object.add(name, json);
            return object;
        }));
    }

    /// Leaves the field out when it holds `defaultValue`.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
